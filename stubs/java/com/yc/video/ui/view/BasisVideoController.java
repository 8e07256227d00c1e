// Stands for the yc video player's BasisVideoController (com.yc.video, not served on Maven
// Central): the plain controller the app fills with its own control views.
package com.yc.video.ui.view;

import android.content.Context;

import com.yc.video.controller.BaseVideoController;

public class BasisVideoController extends BaseVideoController {
    public BasisVideoController(Context context) {
        super(context);
    }
}
