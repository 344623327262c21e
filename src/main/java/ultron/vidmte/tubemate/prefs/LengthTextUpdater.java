/*
 * Runs on the main looper after a fetch and writes the fetched size, formatted by ConvertUtils,
 * into the task's TextView.
 */
package ultron.vidmte.tubemate.prefs;

import com.brivotra.mysdk.util.ConvertUtils;

final class LengthTextUpdater implements Runnable {
    final LengthFetchTask task;

    LengthTextUpdater(LengthFetchTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.view.setText(ConvertUtils.convertByteToStr(this.task.response.getSize()));
    }
}
