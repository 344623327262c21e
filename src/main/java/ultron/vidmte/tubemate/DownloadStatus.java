/*
 * Download states, each with a fixed integer value used as the key into CustomApp.statusLabels.
 */
package ultron.vidmte.tubemate;

public enum DownloadStatus {

    COMPLETED(0), INTERRUPTED(1), DOWNLOADING(2), WAITING(3);
    
    private int value;

    DownloadStatus(int value) {
        this.value = value;
    }

    public final int getValue(){
        return value;
    }
}
