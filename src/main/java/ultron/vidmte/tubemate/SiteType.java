/*
 * Site categories, each carrying a lowercase string label that code can store or compare.
 */
package ultron.vidmte.tubemate;

public enum SiteType {

    SAMPLE_SITE("sample_site"), BOOKMARK("bookmark");
    
    private String label;

    SiteType(String label) {
        this.label = label;
    }

    public final String getLabel(){
        return label;
    }
}
