/*
 * Picks cameras from a set by running a chain of filters over their ids. filter collects each
 * camera's id from f() and passes the current id list through every filter in the set's insertion
 * order. It rejects a step whose output is empty or holds ids not seen before. Cameras whose ids
 * survive are returned in the input set's order. FRONT_SELECTOR and BACK_SELECTOR each hold a
 * single lens-facing filter, built with 0 and 1.
 */
package app.callback;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.LensFacingCameraFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class CameraSelector {
    /**
     * The insertion order of this set is the order in which the filters run.
     */
    public LinkedHashSet<CameraFilter> cameraFilters;
    public static final CameraSelector FRONT_SELECTOR;
    public static final CameraSelector BACK_SELECTOR;


    public CameraSelector(LinkedHashSet<CameraFilter> filters) {
        this.cameraFilters = filters;
    }

    static {
        LinkedHashSet<CameraFilter> filters = new LinkedHashSet<>();

        filters.add(new LensFacingCameraFilter(0));

        FRONT_SELECTOR = new CameraSelector(filters);
        LinkedHashSet<CameraFilter> filters1 = new LinkedHashSet<>();

        filters1.add(new LensFacingCameraFilter(1));

        BACK_SELECTOR = new CameraSelector(filters1);
    }

    public final LinkedHashSet<CameraInternal> filter(LinkedHashSet<CameraInternal> cameraSet) {
        ArrayList cameraIds = new ArrayList();

        Iterator iter = cameraSet.iterator();
        while (iter.hasNext()) {

            CameraInternal camera = (CameraInternal) iter.next();

            cameraIds.add(camera.f());
        }

        // filteredCameras is the running intersection used to check each filter's output, while
        // mValidCamerasIds is what the next filter receives.
        List filteredCameras = new ArrayList(cameraIds);
        List mValidCamerasIds = new ArrayList(cameraIds);
        Iterator filterIter = this.cameraFilters.iterator();
        while (filterIter.hasNext()) {

            CameraFilter filter = (CameraFilter) filterIter.next();

            // The unmodifiable view keeps a filter from altering the list it was handed.
            mValidCamerasIds = filter.filter(Collections.unmodifiableList(mValidCamerasIds));

            if (mValidCamerasIds.isEmpty()) {

                throw new IllegalArgumentException("No available camera can be found.");
            }

            // Each filter may only narrow the previous result.
            if (!filteredCameras.containsAll(mValidCamerasIds)) {

                throw new IllegalArgumentException("The output isn't contained in the input.");
            }

            filteredCameras.retainAll(mValidCamerasIds);
        }

        LinkedHashSet<CameraInternal> resultCameras = new LinkedHashSet<>();


        // With no filters, every camera is returned. For example, cameras A, B and C with a final
        // id list of [C, A] yield {A, C}, in input order.
        for (CameraInternal camera : cameraSet) {

            if (mValidCamerasIds.contains(camera.f())) {

                resultCameras.add(camera);
            }
        }
        return resultCameras;
    }
}
