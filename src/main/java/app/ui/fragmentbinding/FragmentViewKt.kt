/*
 * Inflates a ViewBinding layout inside Compose through AndroidView. When the composition sits
 * inside a fragment, that fragment's inflater is used. After inflation it walks the view tree for
 * FragmentContainerViews. For each one it registers a DisposableEffect that removes the fragment
 * placed there when the composable leaves, unless state is already saved. The binding is kept in a
 * Ref so the update lambda runs against it on each update pass. Because ids is snapshot state,
 * filling it inside the factory makes the loop below re-run with the found containers.
 */
package app.ui.fragmentbinding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import androidx.compose.ui.node.Ref as LinkResolver

@Composable
fun <T : ViewBinding> FragmentAndroidView(
    factory: (LayoutInflater, ViewGroup, Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {}
) {
    val ref = remember { LinkResolver<T>() }

    // The fragment hosting this composition, if any
    val view = LocalView.current
    // Keyed on the host view, so lookup repeats only when it changes; findFragment throws
    // IllegalStateException outside any fragment, mapped to null so the activity's manager is used
    // later.
    val fm = remember(view) {
        try {
            FragmentManager.findFragment<Fragment>(view)
        } catch (e: IllegalStateException) {
            null
        }
    }

    val ids = remember { mutableStateListOf<FragmentContainerView>() }

    AndroidView(
        factory = remember(view) {
            { context: Context ->
                val inflater = fm?.layoutInflater ?: LayoutInflater.from(context)
                // The new FrameLayout is only the parent argument; false keeps the root unattached
                // so AndroidView can add it itself.
                val ui = factory(
                    inflater,
                    FrameLayout(context),
                    false
                )
                ref.value = ui

                // collect fragment containers
                ids.clear()
                (ui.root as? ViewGroup)?.collectFragmentContainers(ids)

                ui.root
            }
        },
        modifier = modifier,
        update = {
            ref.value?.let(update)
        }
    )

    val ctx = LocalContext.current

    for (container in ids) {
        DisposableEffect(
            ctx,
            container
        ) {
            // With no host fragment and a context that is not a FragmentActivity this is null, and
            // nothing is removed.
            val fragmentManager = fm?.childFragmentManager
                ?: (ctx as? FragmentActivity)?.supportFragmentManager
            // Looked up when the effect starts, so only a fragment already in the container then
            // is removed later.
            val fragment = fragmentManager?.findFragmentById(container.id)

            onDispose {
                fragment?.let {
                    // Comparing with false also rules out a null manager; a commit after state is
                    // saved would throw IllegalStateException.
                    if (fragmentManager?.isStateSaved == false) {
                        fragmentManager.beginTransaction().remove(it).commit()
                    }
                }
            }
        }
    }
}

/**
 * Depth-first, and it stops at a FragmentContainerView, so a container nested inside another
 * container is not added.
 */
fun ViewGroup.collectFragmentContainers(
    out: MutableList<FragmentContainerView>
) {
    if (this is FragmentContainerView) {
        out.add(this)
    } else {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is ViewGroup) {
                view.collectFragmentContainers(out)
            }
        }
    }
}
