package ultron.vidmte.tubemate.ui.activity;

/**
 * The six picker colours; value and index are both the picker page (position % 6).
 */
public enum ThemeColor {

    BLUE(0), RED_LIGHT(1), RED_DARK(2), GREEN(3), PURPLE(4), BLACK(5);

    private int index;

    ThemeColor(int index) {
        this.index = index;
    }

    public final int getValue() {
        return index;
    }

    public final int getIndex() {
        return index;
    }
}
