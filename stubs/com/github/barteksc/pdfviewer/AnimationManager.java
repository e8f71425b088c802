// Stand-in for barteksc android-pdf-viewer's AnimationManager (not served): the stand-in view
// scrolls as a ScrollView and animates nothing itself.
package com.github.barteksc.pdfviewer;

class AnimationManager {
    AnimationManager(PDFView pdfView) {
    }
}
