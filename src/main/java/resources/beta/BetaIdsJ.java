/*
 * Maps a fixed set of names to distinct int values as compile-time constants. Nine series share
 * the class. Sorted by value they run ResSmall, Res, ResSmall0, Res0, ResSmall1, Res1, ResSmall2,
 * Res2 and ResSmall3, with each range ending before the next begins and each rising from letter A
 * toward Z. Gaps inside a series are common, so neighbouring letters are not always one apart, and
 * no value can be found by adding an offset to another. Constant expressions are copied into any
 * class that reads them, so an edited value reaches those classes only when they are recompiled.
 */
package resources.beta;

/**
 * The class is abstract and has no instance members, so it cannot be instantiated directly. Its
 * ResA to ResZ names match those in BetaIdsF but hold other values, so callers that use both must
 * qualify each name with its class.
 */
public abstract class BetaIdsJ {
    /**
     * Res begins at 2131951744, one past ResSmallZ at 2131951743, and climbs to ResZ at
     * 2131951829.
     */
    public static final int ResA = 2131951744;
    /**
     * Res0 spans 2131951908 to 2131952322, starting directly after ResSmallZ0 at 2131951907.
     */
    public static final int ResA0 = 2131951908;
    /**
     * Res1 spans 2131952920 to 2131952963, and ResA1 is one above ResSmallZ1 at 2131952919.
     */
    public static final int ResA1 = 2131952920;
    /**
     * Res2 starts at 2131953010, one past ResSmallZ2 at 2131953009, and reaches 2131953376 at
     * ResZ2.
     */
    public static final int ResA2 = 2131953010;
    public static final int ResB = 2131951745;
    public static final int ResB0 = 2131951909;
    public static final int ResB1 = 2131952921;
    /**
     * ResB2 at 2131953017 is seven above ResA2, and ResC2 at 2131953295 then jumps by 278, which
     * shows how uneven the spacing within a series is.
     */
    public static final int ResB2 = 2131953017;
    public static final int ResC = 2131951753;
    public static final int ResC0 = 2131951910;
    public static final int ResC1 = 2131952922;
    public static final int ResC2 = 2131953295;
    public static final int ResD = 2131951760;
    public static final int ResD0 = 2131951911;
    public static final int ResD1 = 2131952924;
    public static final int ResD2 = 2131953299;
    public static final int ResE = 2131951761;
    public static final int ResE0 = 2131951920;
    public static final int ResE1 = 2131952925;
    public static final int ResE2 = 2131953301;
    public static final int ResF = 2131951768;
    public static final int ResF0 = 2131951921;
    public static final int ResF1 = 2131952926;
    public static final int ResF2 = 2131953302;
    public static final int ResG = 2131951769;
    public static final int ResG0 = 2131951922;
    public static final int ResG1 = 2131952937;
    public static final int ResG2 = 2131953303;
    public static final int ResH = 2131951770;
    public static final int ResH0 = 2131951924;
    public static final int ResH1 = 2131952938;
    public static final int ResH2 = 2131953345;
    public static final int ResI = 2131951772;
    public static final int ResI0 = 2131951939;
    public static final int ResI1 = 2131952939;
    public static final int ResI2 = 2131953347;
    public static final int ResJ = 2131951773;
    public static final int ResJ0 = 2131951952;
    public static final int ResJ1 = 2131952940;
    public static final int ResJ2 = 2131953348;
    public static final int ResK = 2131951774;
    public static final int ResK0 = 2131951953;
    public static final int ResK1 = 2131952943;
    public static final int ResK2 = 2131953354;
    public static final int ResL = 2131951775;
    public static final int ResL0 = 2131951961;
    public static final int ResL1 = 2131952944;
    public static final int ResL2 = 2131953355;
    public static final int ResM = 2131951777;
    public static final int ResM0 = 2131951964;
    public static final int ResM1 = 2131952945;
    public static final int ResM2 = 2131953357;
    public static final int ResN = 2131951779;
    public static final int ResN0 = 2131951978;
    public static final int ResN1 = 2131952946;
    public static final int ResN2 = 2131953360;
    public static final int ResO = 2131951780;
    public static final int ResO0 = 2131951979;
    public static final int ResO1 = 2131952947;
    public static final int ResO2 = 2131953361;
    /**
     * ResP jumps 29 from ResO (2131951780 to 2131951809), while ResP0 leaps 161 from ResO0
     * (2131951979 to 2131952140).
     */
    public static final int ResP = 2131951809;
    public static final int ResP0 = 2131952140;
    public static final int ResP1 = 2131952948;
    public static final int ResP2 = 2131953366;
    public static final int ResQ = 2131951811;
    public static final int ResQ0 = 2131952147;
    public static final int ResQ1 = 2131952949;
    public static final int ResQ2 = 2131953367;
    public static final int ResR = 2131951815;
    public static final int ResR0 = 2131952153;
    public static final int ResR1 = 2131952950;
    public static final int ResR2 = 2131953368;
    public static final int ResS = 2131951817;
    public static final int ResS0 = 2131952315;
    public static final int ResS1 = 2131952951;
    public static final int ResS2 = 2131953369;
    public static final int ResT = 2131951818;
    public static final int ResT0 = 2131952316;
    public static final int ResT1 = 2131952952;
    public static final int ResT2 = 2131953370;
    public static final int ResU = 2131951819;
    public static final int ResU0 = 2131952317;
    public static final int ResU1 = 2131952955;
    public static final int ResU2 = 2131953371;
    public static final int ResV = 2131951820;
    public static final int ResV0 = 2131952318;
    public static final int ResV1 = 2131952956;
    public static final int ResV2 = 2131953372;
    public static final int ResW = 2131951821;
    public static final int ResW0 = 2131952319;
    public static final int ResW1 = 2131952957;
    public static final int ResW2 = 2131953373;
    public static final int ResX = 2131951824;
    public static final int ResX0 = 2131952320;
    public static final int ResX1 = 2131952958;
    public static final int ResX2 = 2131953374;
    public static final int ResY = 2131951828;
    public static final int ResY0 = 2131952321;
    public static final int ResY1 = 2131952961;
    public static final int ResY2 = 2131953375;
    public static final int ResZ = 2131951829;
    public static final int ResZ0 = 2131952322;
    public static final int ResZ1 = 2131952963;
    public static final int ResZ2 = 2131953376;
    /**
     * ResSmall holds the lowest values in the class, running from 2131951648 here to ResSmallZ at
     * 2131951743. The step from ResSmallA to ResSmallB is already 32.
     */
    public static final int ResSmallA = 2131951648;
    /**
     * ResSmall0 runs from 2131951830 to 2131951907, starting one above ResZ at 2131951829.
     */
    public static final int ResSmallA0 = 2131951830;
    /**
     * ResSmall1 runs from 2131952323 to 2131952919, starting one above ResZ0 at 2131952322.
     */
    public static final int ResSmallA1 = 2131952323;
    /**
     * ResSmall2 runs from 2131952967 to 2131953009, and its start leaves a gap of four after ResZ1
     * at 2131952963.
     */
    public static final int ResSmallA2 = 2131952967;
    /**
     * ResSmall3 exists only for A to E and holds the highest values in the class, from 2131953382
     * up to ResSmallE3 at 2131953482, just above ResZ2 at 2131953376.
     */
    public static final int ResSmallA3 = 2131953382;
    public static final int ResSmallB = 2131951680;
    public static final int ResSmallB0 = 2131951831;
    public static final int ResSmallB1 = 2131952324;
    public static final int ResSmallB2 = 2131952972;
    public static final int ResSmallB3 = 2131953395;
    public static final int ResSmallC = 2131951684;
    public static final int ResSmallC0 = 2131951832;
    public static final int ResSmallC1 = 2131952325;
    public static final int ResSmallC2 = 2131952973;
    public static final int ResSmallC3 = 2131953396;
    public static final int ResSmallD = 2131951690;
    public static final int ResSmallD0 = 2131951833;
    public static final int ResSmallD1 = 2131952326;
    public static final int ResSmallD2 = 2131952978;
    public static final int ResSmallD3 = 2131953476;
    public static final int ResSmallE = 2131951691;
    public static final int ResSmallE0 = 2131951835;
    public static final int ResSmallE1 = 2131952327;
    public static final int ResSmallE2 = 2131952979;
    public static final int ResSmallE3 = 2131953482;
    public static final int ResSmallF = 2131951692;
    public static final int ResSmallF0 = 2131951836;
    public static final int ResSmallF1 = 2131952328;
    public static final int ResSmallF2 = 2131952980;
    /**
     * From F onward the ResSmall letters stop at the 2 suffix, so ResSmallF3 and later names do
     * not exist and fail to compile if referenced.
     */
    public static final int ResSmallG = 2131951693;
    public static final int ResSmallG0 = 2131951837;
    public static final int ResSmallG1 = 2131952329;
    public static final int ResSmallG2 = 2131952981;
    public static final int ResSmallH = 2131951694;
    public static final int ResSmallH0 = 2131951838;
    public static final int ResSmallH1 = 2131952330;
    public static final int ResSmallH2 = 2131952982;
    public static final int ResSmallI = 2131951709;
    public static final int ResSmallI0 = 2131951839;
    public static final int ResSmallI1 = 2131952331;
    public static final int ResSmallI2 = 2131952983;
    public static final int ResSmallJ = 2131951710;
    public static final int ResSmallJ0 = 2131951842;
    /**
     * ResSmallJ1 at 2131952422 is 91 above ResSmallI1 at 2131952331. It follows the run from A1 to
     * I1, which rises by exactly one per letter.
     */
    public static final int ResSmallJ1 = 2131952422;
    public static final int ResSmallJ2 = 2131952985;
    public static final int ResSmallK = 2131951711;
    public static final int ResSmallK0 = 2131951843;
    public static final int ResSmallK1 = 2131952425;
    public static final int ResSmallK2 = 2131952986;
    public static final int ResSmallL = 2131951718;
    public static final int ResSmallL0 = 2131951847;
    public static final int ResSmallL1 = 2131952431;
    public static final int ResSmallL2 = 2131952988;
    public static final int ResSmallM = 2131951719;
    public static final int ResSmallM0 = 2131951851;
    public static final int ResSmallM1 = 2131952433;
    public static final int ResSmallM2 = 2131952989;
    public static final int ResSmallN = 2131951720;
    public static final int ResSmallN0 = 2131951855;
    public static final int ResSmallN1 = 2131952434;
    public static final int ResSmallN2 = 2131952990;
    public static final int ResSmallO = 2131951732;
    public static final int ResSmallO0 = 2131951863;
    public static final int ResSmallO1 = 2131952438;
    public static final int ResSmallO2 = 2131952993;
    public static final int ResSmallP = 2131951733;
    public static final int ResSmallP0 = 2131951864;
    public static final int ResSmallP1 = 2131952440;
    public static final int ResSmallP2 = 2131952994;
    public static final int ResSmallQ = 2131951734;
    public static final int ResSmallQ0 = 2131951865;
    public static final int ResSmallQ1 = 2131952444;
    public static final int ResSmallQ2 = 2131952995;
    public static final int ResSmallR = 2131951735;
    public static final int ResSmallR0 = 2131951875;
    public static final int ResSmallR1 = 2131952448;
    public static final int ResSmallR2 = 2131952996;
    public static final int ResSmallS = 2131951736;
    public static final int ResSmallS0 = 2131951881;
    public static final int ResSmallS1 = 2131952525;
    public static final int ResSmallS2 = 2131952997;
    public static final int ResSmallT = 2131951737;
    public static final int ResSmallT0 = 2131951890;
    /**
     * ResSmallT1 at 2131952883 is 358 above ResSmallS1 at 2131952525, the widest step between
     * letters in the ResSmall1 series.
     */
    public static final int ResSmallT1 = 2131952883;
    public static final int ResSmallT2 = 2131952999;
    public static final int ResSmallU = 2131951738;
    public static final int ResSmallU0 = 2131951891;
    public static final int ResSmallU1 = 2131952884;
    public static final int ResSmallU2 = 2131953000;
    public static final int ResSmallV = 2131951739;
    public static final int ResSmallV0 = 2131951892;
    public static final int ResSmallV1 = 2131952914;
    public static final int ResSmallV2 = 2131953001;
    public static final int ResSmallW = 2131951740;
    public static final int ResSmallW0 = 2131951900;
    public static final int ResSmallW1 = 2131952915;
    public static final int ResSmallW2 = 2131953002;
    public static final int ResSmallX = 2131951741;
    public static final int ResSmallX0 = 2131951905;
    public static final int ResSmallX1 = 2131952916;
    public static final int ResSmallX2 = 2131953004;
    public static final int ResSmallY = 2131951742;
    public static final int ResSmallY0 = 2131951906;
    public static final int ResSmallY1 = 2131952918;
    public static final int ResSmallY2 = 2131953005;
    /**
     * ResSmallZ at 2131951743 closes the ResSmall series one below ResA, so the two ranges meet
     * without a gap.
     */
    public static final int ResSmallZ = 2131951743;
    public static final int ResSmallZ0 = 2131951907;
    public static final int ResSmallZ1 = 2131952919;
    /**
     * ResSmallZ2 at 2131953009 is the last ResSmall2 value and sits one below ResA2.
     */
    public static final int ResSmallZ2 = 2131953009;
}
