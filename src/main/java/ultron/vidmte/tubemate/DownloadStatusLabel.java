/*
 * Display labels for download states, with the same constant names as DownloadStatus so the two
 * can be paired by name.
 */
package ultron.vidmte.tubemate;

public enum DownloadStatusLabel {

    COMPLETED("Completed"), INTERRUPTED("Interrupted"), DOWNLOADING("Downloading"), WAITING("Waiting");
    
    private String label;

    DownloadStatusLabel(String label) {
        this.label = label;
    }

    public final String getLabel(){
        return label;
    }
}
