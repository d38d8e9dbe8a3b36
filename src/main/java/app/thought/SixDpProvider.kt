package app.thought

import app.util.Dimens

    /**
     * Gives six dp in pixels, converted again on every call.
     */
    class SixDpProvider : () -> Float {
        override fun invoke() = Dimens.dpToPx(6f)
    }
