/*
 * Maps a fixed set of names to distinct int values as compile-time constants, with nothing to
 * compute or call. The names fall into five series: ResSmall, Res, ResSmall0, Res0 and ResSmall1.
 * Their value ranges follow one another in that order without overlapping, and each series rises
 * as its letter suffix goes from A toward Z. Each value is a constant expression, so javac copies
 * it into any class that uses it, and an edited value reaches those classes only after they are
 * recompiled.
 */
package resources.beta;

/**
 * Being abstract stops direct instantiation with new, though a subclass could still be declared.
 * ResA through ResZ reuse the names found in BetaIdsJ with other values, so static-importing both
 * classes on demand makes an unqualified ResA ambiguous and a compile error.
 */
public abstract class BetaIdsF {
    /**
     * The Res series spans 2131362209 to 2131362354, which places it above the top ResSmall value
     * 2131362147 and below the lowest ResSmall0 value 2131362371.
     */
    public static final int ResA = 2131362209;
    /**
     * Res0 values run from 2131362801 to 2131362924, just past ResSmall0's highest value
     * 2131362799, so no Res0 value repeats one from another series.
     */
    public static final int ResA0 = 2131362801;
    public static final int ResB = 2131362220;
    public static final int ResB0 = 2131362802;
    public static final int ResC = 2131362221;
    public static final int ResC0 = 2131362803;
    public static final int ResD = 2131362224;
    public static final int ResD0 = 2131362818;
    public static final int ResE = 2131362228;
    public static final int ResE0 = 2131362822;
    public static final int ResF = 2131362230;
    public static final int ResF0 = 2131362826;
    public static final int ResG = 2131362231;
    public static final int ResG0 = 2131362831;
    public static final int ResH = 2131362240;
    public static final int ResH0 = 2131362833;
    public static final int ResI = 2131362242;
    public static final int ResI0 = 2131362858;
    public static final int ResJ = 2131362246;
    public static final int ResJ0 = 2131362859;
    public static final int ResK = 2131362257;
    public static final int ResK0 = 2131362870;
    public static final int ResL = 2131362258;
    public static final int ResL0 = 2131362872;
    public static final int ResM = 2131362264;
    public static final int ResM0 = 2131362874;
    public static final int ResN = 2131362267;
    public static final int ResN0 = 2131362879;
    public static final int ResO = 2131362274;
    public static final int ResO0 = 2131362881;
    public static final int ResP = 2131362275;
    public static final int ResP0 = 2131362884;
    public static final int ResQ = 2131362289;
    public static final int ResQ0 = 2131362894;
    public static final int ResR = 2131362291;
    public static final int ResR0 = 2131362895;
    public static final int ResS = 2131362294;
    public static final int ResS0 = 2131362896;
    public static final int ResT = 2131362316;
    public static final int ResT0 = 2131362897;
    public static final int ResU = 2131362334;
    public static final int ResU0 = 2131362899;
    public static final int ResV = 2131362337;
    public static final int ResV0 = 2131362907;
    public static final int ResW = 2131362339;
    public static final int ResW0 = 2131362917;
    public static final int ResX = 2131362347;
    public static final int ResX0 = 2131362922;
    public static final int ResY = 2131362348;
    public static final int ResY0 = 2131362923;
    /**
     * ResZ0 ends the Res0 series at 2131362924, and ResSmallA1 at 2131362929 is the next value
     * upward.
     */
    public static final int ResZ = 2131362354;
    public static final int ResZ0 = 2131362924;
    /**
     * ResSmall holds the lowest values in the class, starting here at 2131361826. ResA and
     * ResSmallA are separate constants with unrelated values, so using one in place of the other
     * compiles but yields a different number.
     */
    public static final int ResSmallA = 2131361826;
    /**
     * ResSmall0 values lie between 2131362371 and 2131362799.
     */
    public static final int ResSmallA0 = 2131362371;
    /**
     * ResSmall1 covers only the letters A to J, rising from here to ResSmallJ1 at 2131363005, the
     * largest value in the class.
     */
    public static final int ResSmallA1 = 2131362929;
    public static final int ResSmallB = 2131361900;
    public static final int ResSmallB0 = 2131362381;
    public static final int ResSmallB1 = 2131362937;
    public static final int ResSmallC = 2131361913;
    public static final int ResSmallC0 = 2131362382;
    public static final int ResSmallC1 = 2131362938;
    public static final int ResSmallD = 2131361938;
    public static final int ResSmallD0 = 2131362384;
    public static final int ResSmallD1 = 2131362939;
    public static final int ResSmallE = 2131361944;
    public static final int ResSmallE0 = 2131362385;
    public static final int ResSmallE1 = 2131362945;
    public static final int ResSmallF = 2131361947;
    public static final int ResSmallF0 = 2131362410;
    public static final int ResSmallF1 = 2131362971;
    public static final int ResSmallG = 2131361951;
    public static final int ResSmallG0 = 2131362505;
    public static final int ResSmallG1 = 2131362977;
    public static final int ResSmallH = 2131361953;
    public static final int ResSmallH0 = 2131362563;
    public static final int ResSmallH1 = 2131362978;
    public static final int ResSmallI = 2131361959;
    public static final int ResSmallI0 = 2131362574;
    public static final int ResSmallI1 = 2131362982;
    public static final int ResSmallJ = 2131361963;
    public static final int ResSmallJ0 = 2131362575;
    public static final int ResSmallJ1 = 2131363005;
    /**
     * From K onward each ResSmall letter has only a base constant and a 0 constant; ResSmallK1
     * does not exist, so code that expects a 1 variant for every letter fails to compile.
     */
    public static final int ResSmallK = 2131361966;
    public static final int ResSmallK0 = 2131362576;
    public static final int ResSmallL = 2131361967;
    public static final int ResSmallL0 = 2131362577;
    public static final int ResSmallM = 2131361969;
    public static final int ResSmallM0 = 2131362578;
    public static final int ResSmallN = 2131361970;
    public static final int ResSmallN0 = 2131362582;
    public static final int ResSmallO = 2131361975;
    public static final int ResSmallO0 = 2131362619;
    public static final int ResSmallP = 2131361976;
    public static final int ResSmallP0 = 2131362636;
    public static final int ResSmallQ = 2131362008;
    public static final int ResSmallQ0 = 2131362667;
    public static final int ResSmallR = 2131362009;
    public static final int ResSmallR0 = 2131362668;
    public static final int ResSmallS = 2131362017;
    public static final int ResSmallS0 = 2131362696;
    public static final int ResSmallT = 2131362067;
    public static final int ResSmallT0 = 2131362751;
    public static final int ResSmallU = 2131362085;
    public static final int ResSmallU0 = 2131362777;
    public static final int ResSmallV = 2131362100;
    public static final int ResSmallV0 = 2131362778;
    public static final int ResSmallW = 2131362110;
    public static final int ResSmallW0 = 2131362782;
    public static final int ResSmallX = 2131362111;
    public static final int ResSmallX0 = 2131362783;
    public static final int ResSmallY = 2131362112;
    public static final int ResSmallY0 = 2131362794;
    /**
     * ResSmallZ0 at 2131362799 tops the ResSmall0 series and sits two below ResA0, the lowest Res0
     * value.
     */
    public static final int ResSmallZ = 2131362147;
    public static final int ResSmallZ0 = 2131362799;
}
