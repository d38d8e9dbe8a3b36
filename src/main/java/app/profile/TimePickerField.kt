/*
 * Renders a bordered Compose field that shows a time and, when tapped, opens a platform TimePicker
 * inside an AlertDialog. The current value seeds the picker. The positive button reads the picker
 * back and passes a new HourMinute to onChange, while the negative button just closes the dialog.
 * The field holds no time of its own, so the caller must pass the updated value back before the
 * display changes. Dialog clicks and dialog display are also reported to VdsAgent.
 */
package app.profile

import android.app.Dialog
import android.os.Build
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.HourMinute
import com.growingio.android.sdk.autoburry.VdsAgent

/**
 * Default fill and border colors, used when the caller supplies none.
 */
val FieldBackgroundColor = Color(0xFFF7F8FA)
val FieldBorderColor = Color(0xFFE5E6EB)

/**
 * Wraps displayTime's content, so the caller's text takes this color unless it sets its own.
 */
val pickerTextStyle = TextStyle(color = Color(0xFF333333))

@Composable
fun TimePickerField(value: HourMinute,
                    onChange : (HourMinute) -> Unit,
                    displayTime: @Composable (HourMinute ) -> Unit,
                    modifier: Modifier = Modifier,
                    enabled: Boolean = true,
                    label : String = "选择时间",
                    backgroundColor: Color = FieldBackgroundColor,
                    borderColor: Color = FieldBorderColor
) {
    val context = LocalContext.current
    // Every tap builds a new dialog and picker, so no picker state carries over between openings.
    // When enabled is false, taps are ignored.
    val clickModifier = modifier.clickable(enabled = enabled, onClickLabel = label, role = Role.Button) {
        val dialog = AlertDialog.Builder(context)
        val timePicker = TimePicker(context)
        // The hour and minute properties exist from API 23 (M). Older levels need currentHour and
        // currentMinute, and the same split is used when reading the values back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.hour = value.hour; timePicker.minute = value.minute
        } else {
            timePicker.currentHour = value.hour; timePicker.currentMinute = value.minute
        }
        dialog.setView(timePicker);
        dialog.setPositiveButton("设置") { dialogInterface, which ->
                // GrowingIO auto-tracking hook
                VdsAgent.lambdaOnDialogClick(dialogInterface, which)
                // Each val is assigned exactly once in whichever branch runs.
                val hour : Int ; val minute : Int
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hour = timePicker.hour; minute = timePicker.minute
                } else {
                    hour = timePicker.currentHour; minute = timePicker.currentMinute
                }
                // The picker's hour is in 0–23 form, whatever clock style the picker displays.
                onChange(HourMinute(hour, minute))
                dialogInterface.dismiss()
        }
        // The empty listener still adds the button, and pressing it dismisses the dialog.
        dialog.setNegativeButton("取消") { _, _ -> }
        val alertDialog: Dialog = dialog.create()
        alertDialog.show()
        VdsAgent.showDialog(alertDialog)
    }
    // clickModifier already holds the caller's modifier and the click handler, so the border, size
    // and fill are applied on top of both.
    Row(modifier = clickModifier
            .border(1.dp, borderColor, RoundedCornerShape(4.dp))
            .height(40.dp)
            .widthIn(min = 100.dp)
            .background(backgroundColor),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.padding(start = 12.dp, top = 10.dp, bottom = 10.dp)) {
            ProvideTextStyle(pickerTextStyle) {
                // Shows the value passed in, not what is in the picker, so the display stays
                // unchanged until the caller updates value.
                displayTime(value)
            }
        }
        Image(painter = painterResource(id = R.drawable.ic_time_picker_button),
            "Time Picker"
            ,modifier = Modifier.padding(end = 12.dp))
    }
}
