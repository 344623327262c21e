/*
 * Sort directions carrying integer values, with OLD as 0 and NEW as 1.
 */
package ultron.vidmte.tubemate;

public enum SortOrder {

    OLD(0),NEW(1);

    private int value;

    SortOrder(int value) {
        this.value = value;
    }

    public final int getValue(){
        return value;
    }
}
