/*
 * Answers the ModeTable, ColorSpec and ValueSpec lookups with constants chosen only by mode, so an
 * instance holds no state beyond that int. In the default set the 46 getters return each number
 * from 10 to 55 exactly once. In mode 4 the ten getters that ignore mode keep 40 to 49, two
 * getters return 0, and the other 34 cover 4 to 37 once each.
 */
package app.image;

import table.ModeTable;

import spec.ColorSpec;
import spec.ValueSpec;

/**
 * Fixed int values per mode; mode 4 has its own set, every other mode shares the default set.
 */
public final class ModeValues implements ModeTable, ColorSpec, ValueSpec {

    /**
     * Static, mutable slot that this class never assigns; it stays null until outside code sets
     * it.
     */
    public static ModeValues instance;

    /**
     * Only the value 4 selects the alternate set; any other int, including 0 or a negative,
     * selects the default set.
     */
    public final int mode;

    public ModeValues(int mode) {
        this.mode = mode;
    }

    /**
     * No-op, like release, resetRows and releaseRows, so these hooks can be called repeatedly or
     * in any order.
     */
    @Override
    public void reset() {
    }

    @Override
    public void release() {
    }

    @Override
    public void resetRows() {
    }

    @Override
    public void releaseRows() {
    }

    /**
     * Example: mode 4 gives 12 and any other mode 18; default values 10 through 25 all drop by six
     * in mode 4, as here.
     */
    @Override
    public int getCodeA() {
        switch (mode) {
            default:
                return 18;
            case 4:
                return 12;
        }
    }

    @Override
    public int getCodeC() {
        switch (mode) {
            default:
                return 28;
            case 4:
                return 21;
        }
    }

    /**
     * Ignores mode and returns 41; the nine other getters that ignore mode return the rest of 40
     * to 49.
     */
    @Override
    public int getCodeD() {
        return 41;
    }

    @Override
    public int getCodeF() {
        switch (mode) {
            default:
                return 53;
            case 4:
                return 35;
        }
    }

    @Override
    public int getCodeG() {
        switch (mode) {
            default:
                return 30;
            case 4:
                return 23;
        }
    }

    @Override
    public int getCodeK() {
        switch (mode) {
            default:
                return 21;
            case 4:
                return 15;
        }
    }

    @Override
    public int getCodeL() {
        return 46;
    }

    @Override
    public int getCodeM() {
        return 44;
    }

    /**
     * Mode 4 gives 0 here, the same as getRowK, so in that mode a returned value does not identify
     * its getter; the default 26 is unique.
     */
    @Override
    public int getCodeN() {
        switch (mode) {
            default:
                return 26;
            case 4:
                return 0;
        }
    }

    @Override
    public int getCodeO() {
        switch (mode) {
            default:
                return 22;
            case 4:
                return 16;
        }
    }

    @Override
    public int getCodeP() {
        switch (mode) {
            default:
                return 14;
            case 4:
                return 8;
        }
    }

    @Override
    public int getCodeQ() {
        switch (mode) {
            default:
                return 34;
            case 4:
                return 26;
        }
    }

    /**
     * The case order differs from its neighbours but not the result: 17 for mode 4, 23 otherwise.
     */
    @Override
    public int getCodeR() {
        switch (mode) {
            case 4:
                return 17;
            default:
                return 23;
        }
    }

    /**
     * Default values 27 to 32 drop by seven in mode 4 and 34 to 39 by eight; here 27 becomes 20.
     */
    @Override
    public int getCodeT() {
        switch (mode) {
            case 4:
                return 20;
            default:
                return 27;
        }
    }

    @Override
    public int getCodeU() {
        switch (mode) {
            case 4:
                return 10;
            default:
                return 16;
        }
    }

    /**
     * Default values 50 through 55 drop by eighteen in mode 4, to 32 through 37; here 50 becomes
     * 32.
     */
    @Override
    public int getCodeV() {
        switch (mode) {
            default:
                return 50;
            case 4:
                return 32;
        }
    }

    @Override
    public int getCodeW() {
        switch (mode) {
            default:
                return 54;
            case 4:
                return 36;
        }
    }

    @Override
    public int getCodeX() {
        return 40;
    }

    @Override
    public int getCodeY() {
        switch (mode) {
            case 4:
                return 28;
            default:
                return 36;
        }
    }

    @Override
    public int getCodeZ() {
        return 49;
    }

    /**
     * Returns 45 in every mode; getRowE0, getRowI, getRowO and getRowY also ignore mode.
     */
    @Override
    public int getRowC() {
        return 45;
    }

    @Override
    public int getRowB() {
        switch (mode) {
            case 4:
                return 29;
            default:
                return 37;
        }
    }

    @Override
    public int getRowA0() {
        switch (mode) {
            case 4:
                return 33;
            default:
                return 51;
        }
    }

    @Override
    public int getRowC0() {
        switch (mode) {
            default:
                return 39;
            case 4:
                return 31;
        }
    }

    @Override
    public int getRowD() {
        switch (mode) {
            default:
                return 13;
            case 4:
                return 7;
        }
    }

    @Override
    public int getRowD0() {
        switch (mode) {
            default:
                return 12;
            case 4:
                return 6;
        }
    }

    @Override
    public int getRowE0() {
        return 48;
    }

    @Override
    public int getRowE() {
        switch (mode) {
            default:
                return 38;
            case 4:
                return 30;
        }
    }

    @Override
    public int getRowF() {
        switch (mode) {
            default:
                return 35;
            case 4:
                return 27;
        }
    }

    @Override
    public int getRowG() {
        switch (mode) {
            case 4:
                return 25;
            default:
                return 32;
        }
    }

    @Override
    public int getRowI() {
        return 47;
    }

    @Override
    public int getRowJ() {
        switch (mode) {
            default:
                return 10;
            case 4:
                return 4;
        }
    }

    /**
     * Second getter that returns 0 in mode 4, alongside getCodeN; its default 33 is unique.
     */
    @Override
    public int getRowK() {
        switch (mode) {
            default:
                return 33;
            case 4:
                return 0;
        }
    }

    @Override
    public int getRowL() {
        switch (mode) {
            default:
                return 25;
            case 4:
                return 19;
        }
    }

    @Override
    public int getRowM() {
        switch (mode) {
            default:
                return 24;
            case 4:
                return 18;
        }
    }

    @Override
    public int getRowQ() {
        switch (mode) {
            case 4:
                return 22;
            default:
                return 29;
        }
    }

    @Override
    public int getRowR() {
        switch (mode) {
            case 4:
                return 24;
            default:
                return 31;
        }
    }

    @Override
    public int getRowO() {
        return 42;
    }

    @Override
    public int getRowS() {
        switch (mode) {
            default:
                return 11;
            case 4:
                return 5;
        }
    }

    /**
     * 55 is the largest default value, and its mode-4 value 37 is the largest of the
     * mode-dependent ones.
     */
    @Override
    public int getRowT() {
        switch (mode) {
            default:
                return 55;
            case 4:
                return 37;
        }
    }

    @Override
    public int getRowU() {
        switch (mode) {
            case 4:
                return 34;
            default:
                return 52;
        }
    }

    @Override
    public int getRowV() {
        switch (mode) {
            default:
                return 20;
            case 4:
                return 14;
        }
    }

    @Override
    public int getRowW() {
        switch (mode) {
            default:
                return 19;
            case 4:
                return 13;
        }
    }

    @Override
    public int getRowX() {
        switch (mode) {
            default:
                return 15;
            case 4:
                return 9;
        }
    }

    @Override
    public int getRowY() {
        return 43;
    }

    /**
     * Example: the default 17 minus six gives the mode-4 value 11, following the rule noted at
     * getCodeA.
     */
    @Override
    public int getRowZ() {
        switch (mode) {
            default:
                return 17;
            case 4:
                return 11;
        }
    }
}
