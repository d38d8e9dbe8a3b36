/*
 * Implements SubsamplingScaleImageViewDragClose.h_2 and adds no members of its own.
 */
package app.imageviewer;

import cc.shinichi.library.view.helper.SubsamplingScaleImageViewDragClose;

public class DragCloseListener implements SubsamplingScaleImageViewDragClose.h_2 {
}
