/*
 * Maps names to fixed int identifiers, sorted into nested holder classes by kind: anim, attr,
 * color, dimen, drawable, id, layout, mipmap, string, style, styleable and xml. The styleable
 * holder also bundles attr identifiers into int arrays, with position constants that index into
 * those arrays. The only values built at class initialization are those styleable arrays. Every
 * plain int field is a compile-time constant, so javac copies its literal into each class that
 * reads it, and a changed value reaches a caller only after that caller is recompiled. The groups
 * occupy disjoint numeric ranges, from the anim values starting at 2130771996 to the xml values
 * ending at 2131820546, so no value appears in two groups.
 */
package com.syraro.android;

/**
 * Holds no state and no behaviour of its own, only nested holder classes, so every lookup takes
 * the form AppResources.group.name, for example AppResources.color.black giving 2131034163. Being
 * final, it cannot be subclassed, so no subclass can add members that seem to belong to these
 * groups. Each nested holder repeats the same final class and private constructor pattern.
 */
public final class AppResources {
    /**
     * The only constructor is private and is never called inside the class, so no instance ever
     * exists and every member is reached statically. The nested holders use the same guard, so
     * creating one from outside is a compile error.
     */
    private AppResources() {
    }

    /**
     * Six animation identifiers in the range 2130771996 to 2130772002, listed in rising numeric
     * order. Like every int field here, each is a constant expression, so it can serve as a case
     * label in a switch statement.
     */
    public static final class anim {
        private anim() {
        }

        /**
         * The first four values run consecutively from 2130771996 to 2130771999, and their listing
         * order matches both their alphabetical order and their numeric order.
         */
        public static final int dialog_in_anim = 2130771996;
        public static final int dialog_model_in = 2130771997;
        public static final int dialog_model_out = 2130771998;
        public static final int dialog_out_anim = 2130771999;
        /**
         * No constant here holds 2130772000, the value between dialog_out_anim (2130771999) and
         * pop_in (2130772001). Values are not contiguous, so never derive one identifier by adding
         * an offset to another; always name the constant.
         */
        public static final int pop_in = 2130772001;
        public static final int pop_out = 2130772002;
    }

    /**
     * Attribute identifiers, 71 constants in the range 2130903040 to 2130903725, listed in rising
     * numeric order. Each one appears in exactly one of the styleable arrays below, so renaming or
     * removing one here means editing that array and its position constants in the same change.
     */
    public static final class attr {
        private attr() {
        }

        /**
         * The two capitalised names carry the lowest attribute values, 2130903040 and 2130903041.
         * They form MoveFrameLayout, in which IsAttach is position 0 and IsDrag is position 1.
         */
        public static final int IsAttach = 2130903040;
        public static final int IsDrag = 2130903041;
        /**
         * amplitude is the lowest value in WaveViewProgress (2130903085), so it is position 0
         * there.
         */
        public static final int amplitude = 2130903085;
        /**
         * animId (2130903086) is lower than drag (2130903235), which is why
         * DragLottieAnimationView lists animId at position 0 and drag at position 1.
         */
        public static final int animId = 2130903086;
        /**
         * The three box_ constants are consecutive (2130903127 to 2130903129) and fill positions 0
         * to 2 of PassWordLayoutStyle.
         */
        public static final int box_draw_type = 2130903127;
        public static final int box_input_color = 2130903128;
        public static final int box_no_input_color = 2130903129;
        /**
         * clickable (2130903175) is lower than every hl_ value, which is why it sits at position 0
         * of ShadowLayout, ahead of the 22 hl_ entries.
         */
        public static final int clickable = 2130903175;
        /**
         * density is position 1 of WaveViewProgress, between amplitude (2130903085) and frequency
         * (2130903299).
         */
        public static final int density = 2130903226;
        /**
         * drag closes DragLottieAnimationView at position 1, after animId.
         */
        public static final int drag = 2130903235;
        /**
         * draw_box_line_size and draw_txt_size are positions 3 and 4 of PassWordLayoutStyle, after
         * the three box_ values and before input_line_color.
         */
        public static final int draw_box_line_size = 2130903236;
        public static final int draw_txt_size = 2130903237;
        /**
         * duration (2130903250) is the lowest of the three WhirlLoadingView attributes, so it
         * takes position 0 there.
         */
        public static final int duration = 2130903250;
        /**
         * frequency is position 2 of WaveViewProgress.
         */
        public static final int frequency = 2130903299;
        /**
         * The 22 hl_ constants are consecutive, from 2130903314 to 2130903335, and fill
         * ShadowLayout positions 1 to 22 in this same order. For example, hl_cornerRadius is
         * position 1 and hl_strokeWith is position 22. Within this block only, the position equals
         * the value minus 2130903313, which is a useful check after editing but not a rule for
         * other arrays.
         */
        public static final int hl_cornerRadius = 2130903314;
        public static final int hl_cornerRadius_leftBottom = 2130903315;
        public static final int hl_cornerRadius_leftTop = 2130903316;
        public static final int hl_cornerRadius_rightBottom = 2130903317;
        public static final int hl_cornerRadius_rightTop = 2130903318;
        public static final int hl_layoutBackground = 2130903319;
        public static final int hl_layoutBackground_clickFalse = 2130903320;
        public static final int hl_layoutBackground_true = 2130903321;
        /**
         * hl_shadowColor (2130903322) lands at ShadowLayout position 9, matching
         * ShadowLayout_hl_shadowColor = 9.
         */
        public static final int hl_shadowColor = 2130903322;
        public static final int hl_shadowHidden = 2130903323;
        public static final int hl_shadowHiddenBottom = 2130903324;
        public static final int hl_shadowHiddenLeft = 2130903325;
        public static final int hl_shadowHiddenRight = 2130903326;
        public static final int hl_shadowHiddenTop = 2130903327;
        /**
         * hl_shadowLimit through hl_shadowSymmetry take ShadowLayout positions 15 to 18.
         */
        public static final int hl_shadowLimit = 2130903328;
        public static final int hl_shadowOffsetX = 2130903329;
        public static final int hl_shadowOffsetY = 2130903330;
        public static final int hl_shadowSymmetry = 2130903331;
        /**
         * hl_shapeMode is ShadowLayout position 19, and the three stroke attributes that follow
         * take positions 20 to 22.
         */
        public static final int hl_shapeMode = 2130903332;
        public static final int hl_strokeColor = 2130903333;
        public static final int hl_strokeColor_true = 2130903334;
        public static final int hl_strokeWith = 2130903335;
        /**
         * image_height and image_width are consecutive (2130903349 and 2130903350) and are
         * positions 0 and 1 of RatioImageView. Their order comes from the name sort, not from any
         * height-before-width rule.
         */
        public static final int image_height = 2130903349;
        public static final int image_width = 2130903350;
        /**
         * The nine indicator_ constants are consecutive, from 2130903352 to 2130903360, and fill
         * IndicatorView positions 0 to 8 in this order. For example, indicator_select (2130903357)
         * is position 5.
         */
        public static final int indicator_color = 2130903352;
        public static final int indicator_count = 2130903353;
        public static final int indicator_drawable = 2130903354;
        public static final int indicator_padding = 2130903355;
        public static final int indicator_radius = 2130903356;
        public static final int indicator_select = 2130903357;
        public static final int indicator_select_scale = 2130903358;
        public static final int indicator_unit_height = 2130903359;
        public static final int indicator_unit_width = 2130903360;
        /**
         * The PassWordLayoutStyle attributes are spread across the attr range rather than grouped:
         * input_line_color, interval_width, is_show_input_line, item_height and item_width take
         * positions 5 to 9 even though other arrays' values fall between them.
         */
        public static final int input_line_color = 2130903362;
        /**
         * interpolator is position 1 of WhirlLoadingView, between duration and loadingColor.
         */
        public static final int interpolator = 2130903364;
        /**
         * interval_width (2130903365) is two above input_line_color (2130903362), and interpolator
         * (2130903364) falls between them. It still follows input_line_color directly in
         * PassWordLayoutStyle, at position 6.
         */
        public static final int interval_width = 2130903365;
        public static final int is_show_input_line = 2130903367;
        public static final int item_height = 2130903380;
        public static final int item_width = 2130903381;
        /**
         * The six layout attributes form ScaleImageLoadingButton. No constant holds 2130903387, so
         * layoutImage (2130903386) is position 0 and layoutStyle (2130903388) is position 1. A
         * position counts entries in its array and does not follow from the gap between values.
         */
        public static final int layoutImage = 2130903386;
        public static final int layoutStyle = 2130903388;
        public static final int layoutText = 2130903389;
        public static final int layoutTextColor = 2130903390;
        public static final int layoutTextGravity = 2130903391;
        public static final int layoutTextSize = 2130903392;
        /**
         * loadingColor closes WhirlLoadingView at position 2.
         */
        public static final int loadingColor = 2130903478;
        /**
         * modelType is position 3 of WaveViewProgress.
         */
        public static final int modelType = 2130903508;
        /**
         * pass_inputed_type and pass_leng are positions 10 and 11 of PassWordLayoutStyle. Use the
         * names exactly as spelled, since the position constants repeat them.
         */
        public static final int pass_inputed_type = 2130903529;
        public static final int pass_leng = 2130903530;
        /**
         * phaseShift is position 4 of WaveViewProgress.
         */
        public static final int phaseShift = 2130903536;
        /**
         * The two primaryWaveLine attributes are consecutive (2130903543 and 2130903544) and are
         * positions 5 and 6 of WaveViewProgress.
         */
        public static final int primaryWaveLineColor = 2130903543;
        public static final int primaryWaveLineWidth = 2130903544;
        /**
         * ratio, ratio_h and ratio_w are consecutive (2130903555 to 2130903557) and are positions
         * 2 to 4 of RatioImageView, after the two image_ attributes.
         */
        public static final int ratio = 2130903555;
        public static final int ratio_h = 2130903556;
        public static final int ratio_w = 2130903557;
        /**
         * speed (2130903585) is the highest value in WaveViewProgress, so it is the last entry,
         * position 7.
         */
        public static final int speed = 2130903585;
        /**
         * text_input_color carries the highest attribute value, 2130903725, and closes
         * PassWordLayoutStyle at position 12, its 13th entry.
         */
        public static final int text_input_color = 2130903725;
    }

    /**
     * Colour identifiers in the range 2131034142 to 2131034553, listed in rising numeric order
     * with gaps. Most are palette families named hue_shade, mixed with a few single-purpose names.
     * Numeric order follows a character sort of the names, so the numbers give no hint of shade or
     * hue.
     */
    public static final class color {
        private color() {
        }

        /**
         * The numeric order of the shades follows their names as strings, not their depth.
         * amber_50 is 2131034146, between amber_400 (2131034145) and amber_500 (2131034147), so
         * never pick a lighter or darker shade by stepping the number.
         */
        public static final int amber_100 = 2131034142;
        public static final int amber_200 = 2131034143;
        public static final int amber_300 = 2131034144;
        public static final int amber_400 = 2131034145;
        public static final int amber_50 = 2131034146;
        public static final int amber_500 = 2131034147;
        public static final int amber_600 = 2131034148;
        public static final int amber_700 = 2131034149;
        public static final int amber_800 = 2131034150;
        public static final int amber_900 = 2131034151;
        /**
         * The a-prefixed shades follow 900 in each family that has them. Families here have either
         * 14 members (50, 100 to 900, a100, a200, a400, a700) or 10 without the a-shades.
         */
        public static final int amber_a100 = 2131034152;
        public static final int amber_a200 = 2131034153;
        public static final int amber_a400 = 2131034154;
        public static final int amber_a700 = 2131034155;
        /**
         * A cluster of names that are not palette shades, sorted by name among the b entries. No
         * constant here holds 2131034156, 2131034157 or 2131034159 to 2131034162.
         */
        public static final int app_black_translucent = 2131034158;
        public static final int black = 2131034163;
        public static final int black_half_test = 2131034164;
        public static final int black_half_translucent = 2131034165;
        public static final int black_main_translucent = 2131034166;
        public static final int black_translucent = 2131034167;
        /**
         * blue has the full 14 shades, 2131034168 to 2131034181, directly followed by blue_grey.
         */
        public static final int blue_100 = 2131034168;
        public static final int blue_200 = 2131034169;
        public static final int blue_300 = 2131034170;
        public static final int blue_400 = 2131034171;
        public static final int blue_50 = 2131034172;
        public static final int blue_500 = 2131034173;
        public static final int blue_600 = 2131034174;
        public static final int blue_700 = 2131034175;
        public static final int blue_800 = 2131034176;
        public static final int blue_900 = 2131034177;
        public static final int blue_a100 = 2131034178;
        public static final int blue_a200 = 2131034179;
        public static final int blue_a400 = 2131034180;
        public static final int blue_a700 = 2131034181;
        /**
         * blue_grey has only the ten plain shades (2131034182 to 2131034191) and no a-shades, so a
         * name such as blue_grey_a100 is not declared and would fail to compile.
         */
        public static final int blue_grey_100 = 2131034182;
        public static final int blue_grey_200 = 2131034183;
        public static final int blue_grey_300 = 2131034184;
        public static final int blue_grey_400 = 2131034185;
        public static final int blue_grey_50 = 2131034186;
        public static final int blue_grey_500 = 2131034187;
        public static final int blue_grey_600 = 2131034188;
        public static final int blue_grey_700 = 2131034189;
        public static final int blue_grey_800 = 2131034190;
        public static final int blue_grey_900 = 2131034191;
        /**
         * brown also stops at ten shades with no a-shades. No constant holds 2131034192 to
         * 2131034197, the values between blue_grey_900 and brown_100.
         */
        public static final int brown_100 = 2131034198;
        public static final int brown_200 = 2131034199;
        public static final int brown_300 = 2131034200;
        public static final int brown_400 = 2131034201;
        public static final int brown_50 = 2131034202;
        public static final int brown_500 = 2131034203;
        public static final int brown_600 = 2131034204;
        public static final int brown_700 = 2131034205;
        public static final int brown_800 = 2131034206;
        public static final int brown_900 = 2131034207;
        /**
         * The camel-case names sort ahead of color_app_ because upper-case letters come before the
         * underscore in character order. That gives colorAccent 2131034214, colorPrimary
         * 2131034215, colorPrimaryDark 2131034216 and then color_app_blue 2131034217.
         */
        public static final int colorAccent = 2131034214;
        public static final int colorPrimary = 2131034215;
        public static final int colorPrimaryDark = 2131034216;
        public static final int color_app_blue = 2131034217;
        public static final int color_app_cyan = 2131034218;
        public static final int color_app_green = 2131034219;
        public static final int color_app_pink = 2131034220;
        public static final int color_app_real_pink = 2131034221;
        public static final int color_app_red = 2131034222;
        /**
         * color_f5 and color_text_title keep the same name-sorted numbering, following
         * color_app_red at 2131034222.
         */
        public static final int color_f5 = 2131034223;
        public static final int color_text_title = 2131034224;
        public static final int cyan_100 = 2131034225;
        public static final int cyan_200 = 2131034226;
        public static final int cyan_300 = 2131034227;
        public static final int cyan_400 = 2131034228;
        public static final int cyan_50 = 2131034229;
        public static final int cyan_500 = 2131034230;
        public static final int cyan_600 = 2131034231;
        public static final int cyan_700 = 2131034232;
        public static final int cyan_800 = 2131034233;
        public static final int cyan_900 = 2131034234;
        public static final int cyan_a100 = 2131034235;
        public static final int cyan_a200 = 2131034236;
        public static final int cyan_a400 = 2131034237;
        public static final int cyan_a700 = 2131034238;
        public static final int deep_orange_100 = 2131034239;
        public static final int deep_orange_200 = 2131034240;
        public static final int deep_orange_300 = 2131034241;
        public static final int deep_orange_400 = 2131034242;
        public static final int deep_orange_50 = 2131034243;
        public static final int deep_orange_500 = 2131034244;
        public static final int deep_orange_600 = 2131034245;
        public static final int deep_orange_700 = 2131034246;
        public static final int deep_orange_800 = 2131034247;
        public static final int deep_orange_900 = 2131034248;
        public static final int deep_orange_a100 = 2131034249;
        public static final int deep_orange_a200 = 2131034250;
        public static final int deep_orange_a400 = 2131034251;
        public static final int deep_orange_a700 = 2131034252;
        public static final int deep_purple_100 = 2131034253;
        public static final int deep_purple_200 = 2131034254;
        public static final int deep_purple_300 = 2131034255;
        public static final int deep_purple_400 = 2131034256;
        public static final int deep_purple_50 = 2131034257;
        public static final int deep_purple_500 = 2131034258;
        public static final int deep_purple_600 = 2131034259;
        public static final int deep_purple_700 = 2131034260;
        public static final int deep_purple_800 = 2131034261;
        public static final int deep_purple_900 = 2131034262;
        public static final int deep_purple_a100 = 2131034263;
        public static final int deep_purple_a200 = 2131034264;
        public static final int deep_purple_a400 = 2131034265;
        public static final int deep_purple_a700 = 2131034266;
        /**
         * default_shadow_color sits between the deep_purple family and green, at 2131034267. It
         * has no link in this code to the hl_shadowColor attribute above, which is a separate
         * value in a separate range.
         */
        public static final int default_shadow_color = 2131034267;
        /**
         * No constant holds 2131034268 to 2131034296, so green_100 starts at 2131034297.
         */
        public static final int green_100 = 2131034297;
        public static final int green_200 = 2131034298;
        public static final int green_300 = 2131034299;
        public static final int green_400 = 2131034300;
        public static final int green_50 = 2131034301;
        public static final int green_500 = 2131034302;
        public static final int green_600 = 2131034303;
        public static final int green_700 = 2131034304;
        public static final int green_800 = 2131034305;
        public static final int green_900 = 2131034306;
        public static final int green_a100 = 2131034307;
        public static final int green_a200 = 2131034308;
        public static final int green_a400 = 2131034309;
        public static final int green_a700 = 2131034310;
        /**
         * grey has extra shades, grey_0, grey_1000 and grey_tr, and no a-shades. Sorted as
         * strings, grey_1000 (2131034313) falls between grey_100 and grey_200, and grey_50 comes
         * after grey_400.
         */
        public static final int grey_0 = 2131034311;
        public static final int grey_100 = 2131034312;
        public static final int grey_1000 = 2131034313;
        public static final int grey_200 = 2131034314;
        public static final int grey_300 = 2131034315;
        public static final int grey_400 = 2131034316;
        public static final int grey_50 = 2131034317;
        public static final int grey_500 = 2131034318;
        public static final int grey_600 = 2131034319;
        public static final int grey_700 = 2131034320;
        public static final int grey_800 = 2131034321;
        public static final int grey_900 = 2131034322;
        public static final int grey_tr = 2131034323;
        /**
         * indigo again has the full 14 shades, 2131034326 to 2131034339.
         */
        public static final int indigo_100 = 2131034326;
        public static final int indigo_200 = 2131034327;
        public static final int indigo_300 = 2131034328;
        public static final int indigo_400 = 2131034329;
        public static final int indigo_50 = 2131034330;
        public static final int indigo_500 = 2131034331;
        public static final int indigo_600 = 2131034332;
        public static final int indigo_700 = 2131034333;
        public static final int indigo_800 = 2131034334;
        public static final int indigo_900 = 2131034335;
        public static final int indigo_a100 = 2131034336;
        public static final int indigo_a200 = 2131034337;
        public static final int indigo_a400 = 2131034338;
        public static final int indigo_a700 = 2131034339;
        /**
         * light_blue, light_green and lime run back to back from 2131034342 to 2131034383, each
         * with 14 shades.
         */
        public static final int light_blue_100 = 2131034342;
        public static final int light_blue_200 = 2131034343;
        public static final int light_blue_300 = 2131034344;
        public static final int light_blue_400 = 2131034345;
        public static final int light_blue_50 = 2131034346;
        public static final int light_blue_500 = 2131034347;
        public static final int light_blue_600 = 2131034348;
        public static final int light_blue_700 = 2131034349;
        public static final int light_blue_800 = 2131034350;
        public static final int light_blue_900 = 2131034351;
        public static final int light_blue_a100 = 2131034352;
        public static final int light_blue_a200 = 2131034353;
        public static final int light_blue_a400 = 2131034354;
        public static final int light_blue_a700 = 2131034355;
        public static final int light_green_100 = 2131034356;
        public static final int light_green_200 = 2131034357;
        public static final int light_green_300 = 2131034358;
        public static final int light_green_400 = 2131034359;
        public static final int light_green_50 = 2131034360;
        public static final int light_green_500 = 2131034361;
        public static final int light_green_600 = 2131034362;
        public static final int light_green_700 = 2131034363;
        public static final int light_green_800 = 2131034364;
        public static final int light_green_900 = 2131034365;
        public static final int light_green_a100 = 2131034366;
        public static final int light_green_a200 = 2131034367;
        public static final int light_green_a400 = 2131034368;
        public static final int light_green_a700 = 2131034369;
        public static final int lime_100 = 2131034370;
        public static final int lime_200 = 2131034371;
        public static final int lime_300 = 2131034372;
        public static final int lime_400 = 2131034373;
        public static final int lime_50 = 2131034374;
        public static final int lime_500 = 2131034375;
        public static final int lime_600 = 2131034376;
        public static final int lime_700 = 2131034377;
        public static final int lime_800 = 2131034378;
        public static final int lime_900 = 2131034379;
        public static final int lime_a100 = 2131034380;
        public static final int lime_a200 = 2131034381;
        public static final int lime_a400 = 2131034382;
        public static final int lime_a700 = 2131034383;
        /**
         * The next value after lime_a700 (2131034383) is orange_100 at 2131034426, with no
         * constant between them.
         */
        public static final int orange_100 = 2131034426;
        public static final int orange_200 = 2131034427;
        public static final int orange_300 = 2131034428;
        public static final int orange_400 = 2131034429;
        public static final int orange_50 = 2131034430;
        public static final int orange_500 = 2131034431;
        public static final int orange_600 = 2131034432;
        public static final int orange_700 = 2131034433;
        public static final int orange_800 = 2131034434;
        public static final int orange_900 = 2131034435;
        public static final int orange_a100 = 2131034436;
        public static final int orange_a200 = 2131034437;
        public static final int orange_a400 = 2131034438;
        public static final int orange_a700 = 2131034439;
        /**
         * A single named colour placed by its name between the orange and pink families, at
         * 2131034440.
         */
        public static final int pass_view_rect_input = 2131034440;
        public static final int pink_100 = 2131034441;
        public static final int pink_200 = 2131034442;
        public static final int pink_300 = 2131034443;
        public static final int pink_400 = 2131034444;
        public static final int pink_50 = 2131034445;
        public static final int pink_500 = 2131034446;
        public static final int pink_600 = 2131034447;
        public static final int pink_700 = 2131034448;
        public static final int pink_800 = 2131034449;
        public static final int pink_900 = 2131034450;
        public static final int pink_a100 = 2131034451;
        public static final int pink_a200 = 2131034452;
        public static final int pink_a400 = 2131034453;
        public static final int pink_a700 = 2131034454;
        /**
         * purple and red are contiguous full families, from 2131034463 to 2131034490.
         */
        public static final int purple_100 = 2131034463;
        public static final int purple_200 = 2131034464;
        public static final int purple_300 = 2131034465;
        public static final int purple_400 = 2131034466;
        public static final int purple_50 = 2131034467;
        public static final int purple_500 = 2131034468;
        public static final int purple_600 = 2131034469;
        public static final int purple_700 = 2131034470;
        public static final int purple_800 = 2131034471;
        public static final int purple_900 = 2131034472;
        public static final int purple_a100 = 2131034473;
        public static final int purple_a200 = 2131034474;
        public static final int purple_a400 = 2131034475;
        public static final int purple_a700 = 2131034476;
        public static final int red_100 = 2131034477;
        public static final int red_200 = 2131034478;
        public static final int red_300 = 2131034479;
        public static final int red_400 = 2131034480;
        public static final int red_50 = 2131034481;
        public static final int red_500 = 2131034482;
        public static final int red_600 = 2131034483;
        public static final int red_700 = 2131034484;
        public static final int red_800 = 2131034485;
        public static final int red_900 = 2131034486;
        public static final int red_a100 = 2131034487;
        public static final int red_a200 = 2131034488;
        public static final int red_a400 = 2131034489;
        public static final int red_a700 = 2131034490;
        /**
         * regi_line_color and the three select_ colours are named single colours that sort between
         * red and teal.
         */
        public static final int regi_line_color = 2131034491;
        public static final int select_button_blue_grey = 2131034498;
        public static final int select_pink_grey = 2131034499;
        public static final int select_pink_pink = 2131034500;
        public static final int teal_100 = 2131034507;
        public static final int teal_200 = 2131034508;
        public static final int teal_300 = 2131034509;
        public static final int teal_400 = 2131034510;
        public static final int teal_50 = 2131034511;
        public static final int teal_500 = 2131034512;
        public static final int teal_600 = 2131034513;
        public static final int teal_700 = 2131034514;
        public static final int teal_800 = 2131034515;
        public static final int teal_900 = 2131034516;
        public static final int teal_a100 = 2131034517;
        public static final int teal_a200 = 2131034518;
        public static final int teal_a400 = 2131034519;
        public static final int teal_a700 = 2131034520;
        /**
         * text_blue (2131034521) and text_yellow (2131034534) are not neighbours: no constant here
         * holds any value between them.
         */
        public static final int text_blue = 2131034521;
        public static final int text_yellow = 2131034534;
        /**
         * transparent is one constant like any other here; its int is an identifier, not a colour
         * value with an alpha channel.
         */
        public static final int transparent = 2131034537;
        public static final int yellow_100 = 2131034540;
        public static final int yellow_200 = 2131034541;
        public static final int yellow_300 = 2131034542;
        public static final int yellow_400 = 2131034543;
        public static final int yellow_50 = 2131034544;
        public static final int yellow_500 = 2131034545;
        public static final int yellow_600 = 2131034546;
        public static final int yellow_700 = 2131034547;
        public static final int yellow_800 = 2131034548;
        public static final int yellow_900 = 2131034549;
        public static final int yellow_a100 = 2131034550;
        public static final int yellow_a200 = 2131034551;
        public static final int yellow_a400 = 2131034552;
        /**
         * yellow_a700 carries the highest colour value, 2131034553, and closes the range.
         */
        public static final int yellow_a700 = 2131034553;
    }

    /**
     * Eleven dimension identifiers in the range 2131099729 to 2131099904, listed in rising numeric
     * order with gaps after 2131099731, 2131099744 and 2131099893.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        /**
         * cardCornerRadius is camel-case among snake-case names. Spell it exactly, since there is
         * no card_corner_radius here.
         */
        public static final int cardCornerRadius = 2131099731;
        /**
         * The two default_ radii are consecutive (2131099743 and 2131099744). They share a prefix,
         * not a value.
         */
        public static final int default_corner_radius = 2131099743;
        public static final int default_shadow_radius = 2131099744;
        /**
         * The four text_ sizes are numbered by name: default, large, medium, small. A higher
         * number therefore does not mean a larger size; text_small (2131099893) is the highest of
         * the four.
         */
        public static final int text_default = 2131099890;
        public static final int text_large = 2131099891;
        public static final int text_medium = 2131099892;
        public static final int text_small = 2131099893;
        /**
         * top_height and top_height_m are separate constants, 2131099903 and 2131099904, and
         * neither is derived from the other.
         */
        public static final int top_height = 2131099903;
        public static final int top_height_m = 2131099904;
    }

    /**
     * Drawable identifiers in the range 2131165273 to 2131165377, listed in rising numeric order
     * with gaps.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int bg_radius_black60 = 2131165273;
        public static final int button_blue2_bg = 2131165292;
        public static final int button_blue_text_bg = 2131165293;
        public static final int circle_white = 2131165294;
        public static final int guide_bibble = 2131165302;
        public static final int ic_launcher_background = 2131165317;
        /**
         * The same simple name is declared in mipmap with a different value (2131493048 against
         * 2131165318 here). Always qualify it with its group; statically importing both groups'
         * members makes the bare name ambiguous.
         */
        public static final int ic_linked_top_bg_kuang = 2131165318;
        public static final int indicator_drawable_photo = 2131165338;
        public static final int line = 2131165340;
        public static final int progress_bg = 2131165357;
        public static final int ripple = 2131165358;
        public static final int ripple_grey = 2131165359;
        /**
         * seekbar_progress through shape_toast_bg form an unbroken run, from 2131165360 to
         * 2131165370.
         */
        public static final int seekbar_progress = 2131165360;
        public static final int select_send_code = 2131165361;
        public static final int selector_gird_item = 2131165362;
        public static final int selector_thumb_bar = 2131165363;
        public static final int shape_grey_40_bg = 2131165364;
        public static final int shape_ios_dialog_bg = 2131165365;
        public static final int shape_pink_bar_bg = 2131165366;
        public static final int shape_pink_bg = 2131165367;
        public static final int shape_pink_bg2 = 2131165368;
        public static final int shape_scoll_bar = 2131165369;
        public static final int shape_toast_bg = 2131165370;
        /**
         * Sorted as strings, vibration_1_2 (2131165375) comes between vibration_1 and vibration_2.
         * The suffix is part of the name, not an index that code can compute.
         */
        public static final int vibration_1 = 2131165374;
        public static final int vibration_1_2 = 2131165375;
        public static final int vibration_2 = 2131165376;
        public static final int vibration_bg = 2131165377;
    }

    /**
     * View id constants in the range 2131230740 to 2131231446, listed in rising numeric order with
     * gaps. Being compile-time constants, they can be case labels. A switch cannot hold two of
     * them with the same value, but every value in this group is distinct.
     */
    public static final class id {
        private id() {
        }

        /**
         * ProgressBar is capitalised, so it sorts before every lower-case id and has the lowest id
         * value, 2131230740.
         */
        public static final int ProgressBar = 2131230740;
        public static final int actRecyclerView = 2131230778;
        public static final int action_real_layout = 2131230796;
        public static final int animPlayerLayout = 2131230805;
        public static final int animationStillTitleView = 2131230806;
        public static final int audioLayout = 2131230808;
        public static final int bgAnim = 2131230814;
        public static final int bgLottie = 2131230815;
        /**
         * An id named block also exists as a string name (string.block = 2131623987), with a
         * different value. Only the group prefix tells them apart.
         */
        public static final int block = 2131230816;
        public static final int btnFinish = 2131230819;
        public static final int btnNext = 2131230820;
        public static final int btnRegister = 2131230821;
        public static final int btnResendSms = 2131230822;
        public static final int cancelAction = 2131230825;
        public static final int chatLayout = 2131230831;
        public static final int checkbox = 2131230832;
        public static final int closeBle = 2131230838;
        public static final int codeLayout = 2131230839;
        public static final int completedAction = 2131230841;
        public static final int ctrlHeadLayout = 2131230846;
        public static final int ctrlPanel = 2131230847;
        public static final int customClick = 2131230849;
        public static final int datePickerView = 2131230851;
        public static final int deviceRecyclerView = 2131230861;
        public static final int edtContent = 2131230867;
        public static final int edtDeviceName = 2131230868;
        public static final int edtEmail = 2131230869;
        public static final int edtInput = 2131230870;
        public static final int edtInvitationCode = 2131230871;
        public static final int edtNickname = 2131230872;
        public static final int edtPassword = 2131230873;
        public static final int edtPhoneNum = 2131230874;
        public static final int edtSearch = 2131230875;
        public static final int edtVCode = 2131230876;
        public static final int flConnectBg = 2131230902;
        public static final int flGuide = 2131230903;
        public static final int flLogo = 2131230904;
        public static final int flMiddle = 2131230905;
        public static final int flMoreBtn = 2131230906;
        public static final int flWebContainer = 2131230907;
        public static final int guideView = 2131230919;
        public static final int handLottie = 2131230923;
        /**
         * indicator1 to indicator4 are consecutive (2131230934 to 2131230937), and indicatorView
         * follows at 2131230938. Even so, do not loop over them by adding to the first value; each
         * should be named.
         */
        public static final int indicator1 = 2131230934;
        public static final int indicator2 = 2131230935;
        public static final int indicator3 = 2131230936;
        public static final int indicator4 = 2131230937;
        public static final int indicatorView = 2131230938;
        public static final int inputCodeLayout = 2131230940;
        public static final int invitationCodeLayout = 2131230942;
        /**
         * The iv- names run as an almost unbroken block from 2131230945 to 2131231007, sorted as
         * strings. That is why ivImage7 and ivImage8 directly follow ivImage3.
         */
        public static final int ivActBigImage = 2131230945;
        public static final int ivAdImage = 2131230946;
        public static final int ivAnimWave = 2131230947;
        public static final int ivAudio = 2131230948;
        public static final int ivAudioRightAction = 2131230949;
        public static final int ivAvatar = 2131230950;
        public static final int ivAvatarUser = 2131230951;
        public static final int ivBack = 2131230952;
        public static final int ivBatteryKuang = 2131230953;
        public static final int ivBg = 2131230954;
        public static final int ivBlueFindList = 2131230955;
        public static final int ivCenterRed = 2131230956;
        public static final int ivChengjiu = 2131230957;
        public static final int ivClose = 2131230958;
        public static final int ivCloseEdit = 2131230959;
        public static final int ivClosePop = 2131230960;
        public static final int ivCloseWeb = 2131230961;
        public static final int ivDeviceDialogImage = 2131230962;
        public static final int ivDeviceImage = 2131230963;
        public static final int ivDeviceImage2 = 2131230964;
        public static final int ivEar = 2131230965;
        public static final int ivGoShop = 2131230966;
        public static final int ivGuide = 2131230967;
        public static final int ivImage = 2131230968;
        public static final int ivImage1 = 2131230969;
        public static final int ivImage2 = 2131230970;
        public static final int ivImage3 = 2131230971;
        public static final int ivImage7 = 2131230972;
        public static final int ivImage8 = 2131230973;
        public static final int ivImageIcon = 2131230974;
        public static final int ivImageMode = 2131230975;
        public static final int ivImageTag = 2131230976;
        public static final int ivInsIcon = 2131230977;
        public static final int ivInstruction = 2131230978;
        public static final int ivInvitationAnswer = 2131230979;
        public static final int ivInvitationCancel = 2131230980;
        public static final int ivLab = 2131230981;
        public static final int ivLeftBall = 2131230982;
        public static final int ivLinkSuccessDeviceImage = 2131230983;
        public static final int ivLogo = 2131230984;
        public static final int ivMoonAndSun = 2131230985;
        public static final int ivNuLinkBle = 2131230986;
        public static final int ivNuLinkBleEn = 2131230987;
        public static final int ivOrokVibrationBg = 2131230988;
        public static final int ivPhone = 2131230989;
        public static final int ivRecord = 2131230990;
        public static final int ivRemoteCancel = 2131230991;
        public static final int ivRightAction = 2131230992;
        public static final int ivRightBall = 2131230993;
        public static final int ivSearchText = 2131230994;
        public static final int ivSearchTextMore = 2131230995;
        public static final int ivShieldStatus = 2131230996;
        public static final int ivStart = 2131230997;
        public static final int ivStartRemoteControl = 2131230998;
        public static final int ivTopBall1 = 2131230999;
        public static final int ivTopBall2 = 2131231000;
        public static final int ivTopBall3 = 2131231001;
        public static final int ivUpdateImage1 = 2131231002;
        public static final int ivUpdateImage2 = 2131231003;
        public static final int ivUpdateImage3 = 2131231004;
        public static final int ivUpdateImage4 = 2131231005;
        public static final int ivUpdateImage5 = 2131231006;
        public static final int ivUpdateImage6 = 2131231007;
        /**
         * The la- and lav- names keep string order: laStart (2131231041) comes before largeImage
         * (2131231044), and the gap between them holds no constant here.
         */
        public static final int laBlueTool = 2131231036;
        public static final int laInvitation = 2131231037;
        public static final int laInvitationOtherAnim = 2131231038;
        public static final int laMy = 2131231039;
        public static final int laShop = 2131231040;
        public static final int laStart = 2131231041;
        public static final int largeImage = 2131231044;
        public static final int lavAct = 2131231046;
        public static final int lavFlash = 2131231047;
        public static final int lavFlashCenter = 2131231048;
        public static final int lavOrokWaveProgress = 2131231049;
        public static final int lavProgress = 2131231050;
        public static final int layoutOrokProgress = 2131231051;
        public static final int layoutOrokVibration = 2131231052;
        public static final int lbClearCache = 2131231053;
        public static final int lbCountryCode = 2131231054;
        public static final int lbLogin = 2131231055;
        public static final int lbSubmit = 2131231056;
        public static final int lbUpdateBle = 2131231057;
        public static final int leftHeart = 2131231059;
        public static final int linkLayoutHeader = 2131231063;
        public static final int llAction = 2131231066;
        public static final int llActionAnswer = 2131231067;
        public static final int llBatteryLayout = 2131231068;
        public static final int llBottom = 2131231069;
        public static final int llBottomTextLayout = 2131231070;
        public static final int llChatMsgPop = 2131231071;
        public static final int llCheckPhone = 2131231072;
        public static final int llConnectLayout = 2131231073;
        public static final int llDevice = 2131231074;
        public static final int llEnNotFound = 2131231075;
        public static final int llFemale = 2131231076;
        public static final int llFirstPage = 2131231077;
        public static final int llInputEmail = 2131231078;
        public static final int llLine1 = 2131231079;
        public static final int llLine2 = 2131231080;
        public static final int llLine3 = 2131231081;
        public static final int llMale = 2131231082;
        public static final int llMatch = 2131231083;
        public static final int llMindGame = 2131231084;
        public static final int llPhoneInput = 2131231085;
        public static final int llPlayGround = 2131231086;
        public static final int llProgress = 2131231087;
        public static final int llRedVoice = 2131231088;
        public static final int llSMSPage = 2131231089;
        public static final int llSubmit = 2131231090;
        public static final int llText = 2131231091;
        public static final int llUser = 2131231092;
        public static final int llUsers = 2131231093;
        public static final int lottieAnimationView = 2131231102;
        public static final int lottieAnimationViewFace = 2131231103;
        public static final int lottieAnimationViewGuide = 2131231104;
        public static final int lottieAnimationViewGuide2 = 2131231105;
        public static final int lottieAnimationViewGuide3 = 2131231106;
        public static final int maskView = 2131231121;
        /**
         * An id named message also exists as a string name (string.message = 2131624172). The two
         * values differ and cannot be swapped.
         */
        public static final int message = 2131231124;
        public static final int panel_container = 2131231141;
        public static final int panel_switch_layout = 2131231142;
        public static final int photoView = 2131231148;
        public static final int pressed = 2131231150;
        public static final int printerTextView = 2131231151;
        public static final int pswLayout = 2131231156;
        public static final int recyclerView = 2131231161;
        public static final int recyclerViewChat = 2131231162;
        public static final int rightActLayout = 2131231166;
        public static final int rightHeart = 2131231167;
        /**
         * The rl- block is unbroken from rlActLayout (2131231170) to rlTopShow (2131231184).
         */
        public static final int rlActLayout = 2131231170;
        public static final int rlBackLayout = 2131231171;
        public static final int rlBattery = 2131231172;
        public static final int rlBottomShow = 2131231173;
        public static final int rlConnectLayout = 2131231174;
        public static final int rlDefaultBottom = 2131231175;
        public static final int rlHeaderLayout = 2131231176;
        public static final int rlLinkService = 2131231177;
        public static final int rlNotFound = 2131231178;
        public static final int rlReportLog = 2131231179;
        public static final int rlSearch = 2131231180;
        public static final int rlSearchLayout = 2131231181;
        public static final int rlShield = 2131231182;
        public static final int rlTopM = 2131231183;
        public static final int rlTopShow = 2131231184;
        /**
         * The sb- block is also unbroken, from sbAccept (2131231194) to scaleLayout (2131231215),
         * in string order of the names.
         */
        public static final int sbAccept = 2131231194;
        public static final int sbCancel = 2131231195;
        public static final int sbCopy = 2131231196;
        public static final int sbDecline = 2131231197;
        public static final int sbDetermine = 2131231198;
        public static final int sbFairground = 2131231199;
        public static final int sbGeneral = 2131231200;
        public static final int sbInvitation = 2131231201;
        public static final int sbLeft = 2131231202;
        public static final int sbLink = 2131231203;
        public static final int sbMessageText = 2131231204;
        public static final int sbName = 2131231205;
        public static final int sbPullBlack = 2131231206;
        public static final int sbReport = 2131231207;
        public static final int sbRight = 2131231208;
        public static final int sbSearch = 2131231209;
        public static final int sbService = 2131231210;
        public static final int sbSettingTitle = 2131231211;
        public static final int sbStartVoice = 2131231212;
        public static final int sbTextInput = 2131231213;
        public static final int sbTitle = 2131231214;
        public static final int scaleLayout = 2131231215;
        /**
         * sdv_cover and tag_glide are snake-case among camel-case ids. Their values follow the
         * same name sort as the rest.
         */
        public static final int sdv_cover = 2131231222;
        public static final int selected = 2131231234;
        public static final int shadowLayout = 2131231235;
        public static final int sivDel = 2131231240;
        public static final int slbGetSMS = 2131231242;
        public static final int slbNext = 2131231243;
        public static final int slbSet = 2131231244;
        public static final int tag_glide = 2131231279;
        public static final int textRecyclerView = 2131231291;
        public static final int touchFrame = 2131231305;
        /**
         * The tv- names run from 2131231312 to 2131231398 without a break, sorted as strings. For
         * example, tvChina comes before tvChinaTW, and tvLine1Text1 to tvLine3Text2 are
         * consecutive.
         */
        public static final int tvAnson = 2131231312;
        public static final int tvAnswer = 2131231313;
        public static final int tvBirthday = 2131231314;
        public static final int tvBottomText = 2131231315;
        public static final int tvCancel = 2131231316;
        public static final int tvChangeLanguage = 2131231317;
        public static final int tvChina = 2131231318;
        public static final int tvChinaTW = 2131231319;
        public static final int tvCode = 2131231320;
        public static final int tvContent = 2131231321;
        public static final int tvDetermine = 2131231322;
        public static final int tvDeviceAge = 2131231323;
        public static final int tvDeviceCode = 2131231324;
        public static final int tvDeviceId = 2131231325;
        public static final int tvDeviceMeet = 2131231326;
        public static final int tvDeviceName = 2131231327;
        public static final int tvDeviceStatus = 2131231328;
        public static final int tvDeviceUseTime = 2131231329;
        public static final int tvEditName = 2131231330;
        public static final int tvEnglish = 2131231331;
        public static final int tvFinish = 2131231332;
        public static final int tvForgetPsw = 2131231333;
        public static final int tvGetText = 2131231334;
        public static final int tvImgName = 2131231335;
        public static final int tvInsText = 2131231336;
        public static final int tvInvitationCode = 2131231337;
        public static final int tvIsSendCodeBy = 2131231338;
        public static final int tvJP = 2131231339;
        public static final int tvLine1Text1 = 2131231340;
        public static final int tvLine1Text2 = 2131231341;
        public static final int tvLine2Text1 = 2131231342;
        public static final int tvLine2Text2 = 2131231343;
        public static final int tvLine3Text1 = 2131231344;
        public static final int tvLine3Text2 = 2131231345;
        public static final int tvLinkDevice = 2131231346;
        public static final int tvLinkDeviceText = 2131231347;
        public static final int tvLinkService = 2131231348;
        public static final int tvLoginByQQ = 2131231349;
        public static final int tvLoginByWX = 2131231350;
        public static final int tvLogout = 2131231351;
        public static final int tvMail = 2131231352;
        public static final int tvMaxUseTime = 2131231353;
        public static final int tvModeName = 2131231354;
        public static final int tvMonthUseCount = 2131231355;
        public static final int tvMonthUseTime = 2131231356;
        public static final int tvMsg = 2131231357;
        public static final int tvMsgTitle = 2131231358;
        public static final int tvMsgTitleC = 2131231359;
        public static final int tvName = 2131231360;
        public static final int tvNext = 2131231361;
        public static final int tvNickname = 2131231362;
        public static final int tvNotFound = 2131231363;
        public static final int tvNumber = 2131231364;
        public static final int tvOrokProgress = 2131231365;
        public static final int tvOrokVibration1 = 2131231366;
        public static final int tvOrokVibration2 = 2131231367;
        public static final int tvOrokVibrationAll = 2131231368;
        public static final int tvOtherType = 2131231369;
        public static final int tvPhone = 2131231370;
        public static final int tvPhoneEmail = 2131231371;
        public static final int tvPhoneNum = 2131231372;
        public static final int tvPrivacyPolicy = 2131231373;
        public static final int tvQuestion = 2131231374;
        public static final int tvRemoveUser = 2131231375;
        public static final int tvRussian = 2131231376;
        public static final int tvSendLogoff = 2131231377;
        public static final int tvSendLogoffCode = 2131231378;
        public static final int tvSendMsg = 2131231379;
        public static final int tvSendMsgOk = 2131231380;
        public static final int tvSendMsgTime = 2131231381;
        public static final int tvSmsMsg = 2131231382;
        public static final int tvText = 2131231383;
        public static final int tvTime = 2131231384;
        public static final int tvTimeTotal = 2131231385;
        public static final int tvTips = 2131231386;
        public static final int tvTitle = 2131231387;
        public static final int tvTodayTime = 2131231388;
        public static final int tvTodayUseCount = 2131231389;
        public static final int tvTodayUseTime = 2131231390;
        public static final int tvUpdateMsg = 2131231391;
        public static final int tvUse1 = 2131231392;
        public static final int tvUse2 = 2131231393;
        public static final int tvUseTime = 2131231394;
        public static final int tvUserId = 2131231395;
        public static final int tvUserText = 2131231396;
        public static final int tvUsername = 2131231397;
        public static final int tvWaitStatus = 2131231398;
        /**
         * tv_or sorts after every tv name that starts with a capital letter, because the
         * underscore comes after capitals in character order. Its value 2131231409 leaves a gap
         * after tvWaitStatus (2131231398).
         */
        public static final int tv_or = 2131231409;
        public static final int vBg = 2131231426;
        public static final int vBlueTool = 2131231427;
        public static final int vDevice = 2131231428;
        public static final int vMiddle = 2131231429;
        public static final int viewPager = 2131231431;
        public static final int viewPagerAvatar = 2131231432;
        public static final int waveViewProgress = 2131231441;
        public static final int webView = 2131231442;
        public static final int wheelDay = 2131231443;
        public static final int wheelMonth = 2131231444;
        public static final int wheelYear = 2131231445;
        /**
         * whirlLoadingView carries the highest id, 2131231446.
         */
        public static final int whirlLoadingView = 2131231446;
    }

    /**
     * Layout identifiers in the range 2131427356 to 2131427529, listed in rising numeric order
     * with gaps. Variants that differ only by a suffix such as _v1, _v2, _ru, _jp, _en or _new are
     * separate constants, and nothing here picks between them.
     */
    public static final class layout {
        private layout() {
        }

        /**
         * Use activity_argeement and the other names exactly as spelled, since a corrected
         * spelling is not declared here.
         */
        public static final int activity_argeement = 2131427356;
        public static final int activity_chengjiu = 2131427357;
        public static final int activity_countrys = 2131427358;
        public static final int activity_ctrl = 2131427359;
        public static final int activity_ctrl_touch = 2131427360;
        public static final int activity_ctrl_v2 = 2131427361;
        public static final int activity_dialog_invitation = 2131427362;
        public static final int activity_forget = 2131427364;
        public static final int activity_gg_shop = 2131427365;
        public static final int activity_instruction = 2131427366;
        public static final int activity_lab = 2131427367;
        /**
         * activity_link_bluetooth and activity_link_bluetooth_v1 are consecutive but unrelated
         * values, 2131427368 and 2131427369.
         */
        public static final int activity_link_bluetooth = 2131427368;
        public static final int activity_link_bluetooth_v1 = 2131427369;
        public static final int activity_login = 2131427370;
        public static final int activity_login_check = 2131427371;
        public static final int activity_login_for_psw = 2131427372;
        public static final int activity_main = 2131427373;
        public static final int activity_mind = 2131427374;
        /**
         * activity_record and activity_record_ru, like the other _ru pairs in this group, are
         * separate identifiers.
         */
        public static final int activity_record = 2131427378;
        public static final int activity_record_ru = 2131427379;
        public static final int activity_register_set_psw = 2131427380;
        public static final int activity_register_sms = 2131427381;
        public static final int activity_set_new_psw = 2131427382;
        public static final int activity_shop = 2131427383;
        public static final int activity_shop_en = 2131427384;
        public static final int activity_splash = 2131427385;
        public static final int activity_test = 2131427386;
        public static final int activity_user = 2131427387;
        public static final int activity_user_logoff = 2131427388;
        public static final int activity_voice = 2131427389;
        public static final int activity_voice_game = 2131427390;
        public static final int activity_web = 2131427391;
        public static final int activity_web_layout = 2131427392;
        public static final int bottom_msg_print = 2131427393;
        /**
         * No constant holds 2131427394 to 2131427409, so dialog_agreement_layout jumps to
         * 2131427410.
         */
        public static final int dialog_agreement_layout = 2131427410;
        public static final int dialog_audio_invitation = 2131427411;
        public static final int dialog_chengjiu_layout = 2131427412;
        public static final int dialog_choice_layout = 2131427413;
        public static final int dialog_device = 2131427414;
        public static final int dialog_home_pop = 2131427415;
        public static final int dialog_image_pager = 2131427416;
        public static final int dialog_input_invitation = 2131427417;
        public static final int dialog_invitation_user = 2131427418;
        /**
         * dialog_ios_msg_layout2_new (2131427419) comes before dialog_ios_msg_layout_2
         * (2131427420) because the digit 2 sorts before the underscore. The numbering therefore
         * gives no family order for these variants.
         */
        public static final int dialog_ios_msg_layout2_new = 2131427419;
        public static final int dialog_ios_msg_layout_2 = 2131427420;
        public static final int dialog_ios_msg_layout_2_jp = 2131427421;
        public static final int dialog_ios_msg_layout_new = 2131427422;
        public static final int dialog_ios_msg_min = 2131427423;
        public static final int dialog_ios_msg_new = 2131427424;
        public static final int dialog_ios_msg_one = 2131427425;
        public static final int dialog_ios_msg_one_big_button = 2131427426;
        public static final int dialog_ios_msg_one_max = 2131427427;
        public static final int dialog_ios_msg_one_tips = 2131427428;
        public static final int dialog_ios_update = 2131427429;
        public static final int dialog_ios_update_fail = 2131427430;
        public static final int dialog_ios_update_jp = 2131427431;
        public static final int dialog_is_used = 2131427432;
        public static final int dialog_language = 2131427433;
        public static final int dialog_link_service = 2131427434;
        public static final int dialog_massage_layout = 2131427435;
        public static final int dialog_new_device_layout = 2131427436;
        public static final int dialog_new_device_set_name_layout = 2131427437;
        public static final int dialog_select_avatar_name = 2131427438;
        public static final int dialog_select_sex_birth = 2131427439;
        public static final int dialog_select_sex_birth_edit = 2131427440;
        public static final int dialog_send_tips = 2131427441;
        public static final int dialog_setting = 2131427442;
        public static final int dialog_setting_ru = 2131427443;
        public static final int dialog_update = 2131427444;
        public static final int dialog_update_layout = 2131427445;
        public static final int dialog_update_progress = 2131427446;
        public static final int floating_view = 2131427448;
        /**
         * The item_anim_mode2 family has plain, _jp, _ru, _text, _text_jp and _text_ru members,
         * numbered consecutively from 2131427453 to 2131427458 in string order.
         */
        public static final int item_anim_mode = 2131427452;
        public static final int item_anim_mode2 = 2131427453;
        public static final int item_anim_mode2_jp = 2131427454;
        public static final int item_anim_mode2_ru = 2131427455;
        public static final int item_anim_mode2_text = 2131427456;
        public static final int item_anim_mode2_text_jp = 2131427457;
        public static final int item_anim_mode2_text_ru = 2131427458;
        public static final int item_avatar_image = 2131427459;
        public static final int item_chat_left_text = 2131427461;
        public static final int item_chat_right_text = 2131427462;
        public static final int item_country = 2131427463;
        public static final int item_ctrl_anim = 2131427464;
        public static final int item_device_layout = 2131427465;
        public static final int item_device_layout_ru = 2131427466;
        public static final int item_image = 2131427468;
        public static final int item_image_taotaota = 2131427469;
        public static final int item_invitation = 2131427470;
        public static final int item_invitation_ru = 2131427471;
        public static final int item_my_chengjiu = 2131427472;
        public static final int item_right_act = 2131427478;
        public static final int item_shop_image = 2131427480;
        public static final int item_tips = 2131427482;
        /**
         * The layout_ block is unbroken from layout_anim_player (2131427484) to layout_scale_view
         * (2131427502).
         */
        public static final int layout_anim_player = 2131427484;
        public static final int layout_anim_player2 = 2131427485;
        public static final int layout_audio_tool = 2131427486;
        public static final int layout_audio_tool_v2 = 2131427487;
        public static final int layout_chat_panel = 2131427488;
        public static final int layout_common_header = 2131427489;
        public static final int layout_ctrl_head = 2131427490;
        public static final int layout_date_picker = 2131427491;
        public static final int layout_guide_main = 2131427492;
        public static final int layout_guide_main3 = 2131427493;
        public static final int layout_guide_main4 = 2131427494;
        public static final int layout_guide_other = 2131427495;
        public static final int layout_guide_other2 = 2131427496;
        public static final int layout_login_header = 2131427497;
        public static final int layout_login_header_back = 2131427498;
        public static final int layout_page_image = 2131427499;
        public static final int layout_right_act_v2 = 2131427500;
        public static final int layout_scale_loading_view = 2131427501;
        public static final int layout_scale_view = 2131427502;
        public static final int middle_toast_view = 2131427504;
        public static final int permission_dialog_wait = 2131427522;
        /**
         * toast_view carries the highest layout value, 2131427529.
         */
        public static final int toast_view = 2131427529;
    }

    /**
     * Mipmap identifiers in the range 2131492864 to 2131493134, listed in rising numeric order
     * with gaps. Several names come in families that differ only by a locale or variant suffix,
     * and each member is its own constant.
     */
    public static final class mipmap {
        private mipmap() {
        }

        /**
         * The a_ names sort first and run without a break from 2131492864 to 2131492975, ordered
         * by the name as a string.
         */
        public static final int a_alert_kuang = 2131492864;
        public static final int a_blue_123 = 2131492865;
        public static final int a_chengjiu_jiangbei = 2131492866;
        public static final int a_chengjiu_kuang = 2131492867;
        public static final int a_chilun_baocuo = 2131492868;
        /**
         * Pairs such as a_chilun_baocuo and a_chilun_baocuo_en are numbered next to each other
         * only because of the name sort. They do not share a value.
         */
        public static final int a_chilun_baocuo_en = 2131492869;
        public static final int a_chilun_chilun = 2131492870;
        public static final int a_chilun_xuankuang = 2131492871;
        public static final int a_daohang_fanhui = 2131492872;
        public static final int a_daohang_shezhi = 2131492873;
        public static final int a_lanya_dianlianghuang = 2131492874;
        public static final int a_lanya_dianlianghuanger = 2131492875;
        public static final int a_lanya_dianlianglv = 2131492876;
        public static final int a_lanya_dianlianglver = 2131492877;
        public static final int a_lanya_dianlianglvsan = 2131492878;
        public static final int a_lanya_duankai = 2131492879;
        public static final int a_lanya_duankai_en = 2131492880;
        public static final int a_lanya_mogu = 2131492881;
        public static final int a_lanya_mogu_en = 2131492882;
        public static final int a_lanya_shuomingshu = 2131492883;
        public static final int a_lanya_shuomingshu_en = 2131492884;
        public static final int a_lanya_taotaota = 2131492885;
        public static final int a_lanya_tuzi = 2131492886;
        public static final int a_lanya_weilianjie = 2131492887;
        public static final int a_lanya_weilianjie_en = 2131492888;
        public static final int a_lanya_xin = 2131492889;
        public static final int a_liaotian_biaoqing = 2131492890;
        public static final int a_liaotian_changkuang = 2131492891;
        public static final int a_liaotian_changkuangb = 2131492892;
        public static final int a_liaotian_er = 2131492893;
        public static final int a_liaotian_kuang = 2131492894;
        public static final int a_liaotian_kuangb = 2131492895;
        public static final int a_liaotian_laba = 2131492896;
        public static final int a_liaotian_logoi = 2131492897;
        public static final int a_liaotian_mac = 2131492898;
        public static final int a_liaotian_mac_c = 2131492899;
        public static final int a_liaotian_shangkuang = 2131492900;
        public static final int a_mogu_dian = 2131492901;
        public static final int a_mogu_shezhi = 2131492902;
        public static final int a_mogu_xian = 2131492903;
        public static final int a_shezhi_beikuang = 2131492904;
        public static final int a_shezhi_off = 2131492905;
        public static final int a_shezhi_on = 2131492906;
        public static final int a_shezhi_you = 2131492907;
        public static final int a_shezhi_zuo = 2131492908;
        public static final int a_shiyanshi_a = 2131492909;
        public static final int a_shiyanshi_dianhua = 2131492910;
        public static final int a_shiyanshi_kefu = 2131492911;
        public static final int a_shiyanshi_kuang = 2131492912;
        public static final int a_shiyanshi_pop_icon = 2131492913;
        public static final int a_shiyanshi_q = 2131492914;
        public static final int a_shiyanshi_sheji = 2131492915;
        public static final int a_shiyanshi_xiakuang = 2131492916;
        public static final int a_shiyanshi_yingjian = 2131492917;
        public static final int a_shiyanshi_zhanggui = 2131492918;
        public static final int a_shiyanshi_zhitiao = 2131492919;
        public static final int a_shouye_kuang = 2131492920;
        public static final int a_shouye_lan = 2131492921;
        public static final int a_shouye_taiyang = 2131492922;
        public static final int a_shouye_yueliang = 2131492923;
        public static final int a_tansuo_zhong = 2131492924;
        public static final int a_tongyong_cancel = 2131492925;
        public static final int a_tongyong_dian = 2131492926;
        public static final int a_tongyong_dian_s = 2131492927;
        public static final int a_tongyong_duankai = 2131492928;
        public static final int a_tongyong_jiubei = 2131492929;
        public static final int a_tongyong_mogu = 2131492930;
        public static final int a_tongyong_saiche = 2131492931;
        public static final int a_tongyong_shouzhi = 2131492932;
        public static final int a_tongyong_suiji = 2131492933;
        public static final int a_tongyong_wenzi = 2131492934;
        public static final int a_tongyong_zan = 2131492935;
        public static final int a_wode_chengjiu = 2131492936;
        public static final int a_wode_fendada = 2131492937;
        public static final int a_wode_fendada_jp = 2131492938;
        public static final int a_wode_jilu = 2131492939;
        public static final int a_wode_shang = 2131492940;
        public static final int a_wode_shangren = 2131492941;
        public static final int a_wode_zhu = 2131492942;
        public static final int a_yaoqing_cha = 2131492943;
        public static final int a_yaoqing_dian = 2131492944;
        public static final int a_yaoqing_dikuang = 2131492945;
        public static final int a_yaoqing_duihua = 2131492946;
        public static final int a_yaoqing_duihuatou = 2131492947;
        public static final int a_yaoqing_fangtiao = 2131492948;
        public static final int a_yaoqing_guaduan = 2131492949;
        public static final int a_yaoqing_hong = 2131492950;
        public static final int a_yaoqing_jieting = 2131492951;
        public static final int a_yaoqing_jilu = 2131492952;
        public static final int a_yaoqing_kuang = 2131492953;
        public static final int a_yaoqing_lan = 2131492954;
        public static final int a_yaoqing_shanchu = 2131492955;
        public static final int a_yaoqing_shouzhi = 2131492956;
        public static final int a_yaoqing_shuangren = 2131492957;
        public static final int a_yaoqing_tiangou = 2131492958;
        public static final int a_yaoqing_tonghua = 2131492959;
        public static final int a_yaoqing_wode = 2131492960;
        public static final int a_yaoqing_xian = 2131492961;
        public static final int a_yaoqing_xin = 2131492962;
        public static final int a_yaoqing_yan = 2131492963;
        public static final int a_yaoqing_yaoqingk = 2131492964;
        public static final int a_yaoqing_yuan = 2131492965;
        public static final int a_yaoqing_yuyin = 2131492966;
        public static final int a_zhuce_nan = 2131492967;
        public static final int a_zhuce_nv = 2131492968;
        public static final int a_zhuce_pp = 2131492969;
        public static final int a_zhuce_qq = 2131492970;
        public static final int a_zhuce_weixin = 2131492971;
        public static final int a_zhuce_xiany = 2131492972;
        public static final int a_zhuce_xianyou = 2131492973;
        public static final int a_zhuce_xuankuang = 2131492974;
        public static final int a_zhuce_xuankuangbai = 2131492975;
        public static final int alert_title = 2131492976;
        public static final int anniu_cha = 2131492977;
        public static final int app_icon = 2131492978;
        public static final int app_icon_u = 2131492979;
        public static final int appicon = 2131492980;
        public static final int blue_load_bg = 2131492981;
        /**
         * bluetool_annimation_1 to bluetool_annimation_3 are consecutive (2131492982 to
         * 2131492984). Spell annimation exactly as declared.
         */
        public static final int bluetool_annimation_1 = 2131492982;
        public static final int bluetool_annimation_2 = 2131492983;
        public static final int bluetool_annimation_3 = 2131492984;
        public static final int bluetool_annimation_border = 2131492985;
        public static final int bluetool_annimation_center = 2131492986;
        public static final int bluetool_bg = 2131492987;
        public static final int bluetool_bottom_border = 2131492988;
        public static final int bluetool_faile = 2131492989;
        public static final int bluetool_icon = 2131492990;
        public static final int bluetool_kuang = 2131492991;
        public static final int bluetool_left = 2131492992;
        public static final int bluetool_lists_taotaota = 2131492993;
        public static final int bluetool_lists_tuzi = 2131492994;
        public static final int bluetool_mogu = 2131492995;
        public static final int bluetool_right = 2131492996;
        public static final int bluetool_taozi = 2131492997;
        public static final int bluetool_top = 2131492998;
        public static final int default_head_icon = 2131492999;
        public static final int email_icon = 2131493000;
        public static final int en_wode_fendada = 2131493001;
        public static final int fd_alert_faile = 2131493002;
        public static final int gg_bg_c = 2131493003;
        public static final int gg_bg_e = 2131493004;
        public static final int gg_bg_jp = 2131493005;
        public static final int gg_bg_ru = 2131493006;
        public static final int gg_bg_tw = 2131493007;
        /**
         * The gg_bg_ and gg_button_ families each have five members with suffixes c, e or en, jp,
         * ru and tw. Note that the background uses e where the button uses en.
         */
        public static final int gg_button_c = 2131493008;
        public static final int gg_button_en = 2131493009;
        public static final int gg_button_jp = 2131493010;
        public static final int gg_button_ru = 2131493011;
        public static final int gg_button_tw = 2131493012;
        public static final int guide_arrow = 2131493013;
        public static final int guide_avatar = 2131493014;
        public static final int guide_avatar_bg = 2131493015;
        public static final int guide_bibble_bg = 2131493016;
        public static final int guide_icon = 2131493017;
        public static final int guide_open = 2131493018;
        public static final int ic_bluetooth_notfound = 2131493019;
        public static final int ic_change_lang = 2131493020;
        /**
         * The ic_connect_, ic_remote_ and ic_shuomingshu_ families each have five members with
         * suffixes en, jp, ru, tw and zh, in consecutive values.
         */
        public static final int ic_connect_en = 2131493021;
        public static final int ic_connect_jp = 2131493022;
        public static final int ic_connect_ru = 2131493023;
        public static final int ic_connect_tw = 2131493024;
        public static final int ic_connect_zh = 2131493025;
        /**
         * No constant holds 2131493026 to 2131493028, so ic_lab_ru follows ic_connect_zh
         * (2131493025) at 2131493029.
         */
        public static final int ic_lab_ru = 2131493029;
        public static final int ic_launcher = 2131493030;
        public static final int ic_launcher_round = 2131493031;
        public static final int ic_link_kuang = 2131493032;
        public static final int ic_link_star_1 = 2131493033;
        public static final int ic_link_star_2 = 2131493034;
        public static final int ic_linked_battery = 2131493035;
        public static final int ic_linked_battery_green_first = 2131493036;
        public static final int ic_linked_battery_green_middle = 2131493037;
        public static final int ic_linked_battery_low = 2131493038;
        public static final int ic_linked_battery_yellow_first = 2131493039;
        public static final int ic_linked_battery_yellow_middle = 2131493040;
        public static final int ic_linked_green_end = 2131493041;
        public static final int ic_linked_light = 2131493042;
        public static final int ic_linked_manual = 2131493043;
        public static final int ic_linked_mogu = 2131493044;
        public static final int ic_linked_remote = 2131493045;
        public static final int ic_linked_start = 2131493046;
        public static final int ic_linked_taozi = 2131493047;
        /**
         * This mipmap constant shares its name with drawable.ic_linked_top_bg_kuang (2131165318)
         * but has its own value, 2131493048.
         */
        public static final int ic_linked_top_bg_kuang = 2131493048;
        public static final int ic_linked_xinqiu_lb = 2131493049;
        public static final int ic_record_ru_bg = 2131493051;
        public static final int ic_red_first = 2131493052;
        public static final int ic_remote_en = 2131493053;
        public static final int ic_remote_jp = 2131493054;
        public static final int ic_remote_ru = 2131493055;
        public static final int ic_remote_tw = 2131493056;
        public static final int ic_remote_zh = 2131493057;
        public static final int ic_search = 2131493059;
        public static final int ic_search_b = 2131493060;
        public static final int ic_search_p = 2131493061;
        public static final int ic_shuomingshu_en = 2131493062;
        public static final int ic_shuomingshu_jp = 2131493063;
        public static final int ic_shuomingshu_ru = 2131493064;
        public static final int ic_shuomingshu_tw = 2131493065;
        public static final int ic_shuomingshu_zh = 2131493066;
        public static final int ic_welcome_indicator = 2131493067;
        public static final int ic_welcome_indicator_select = 2131493068;
        public static final int icon_update_dialog_bg = 2131493069;
        public static final int ins_icon = 2131493070;
        public static final int iv_close = 2131493071;
        public static final int jianying_you = 2131493072;
        public static final int jianying_zhuo = 2131493073;
        public static final int lumibud_play_car = 2131493074;
        public static final int play_taotaota = 2131493075;
        public static final int play_tuzi = 2131493076;
        public static final int request_logoff_enable = 2131493077;
        public static final int requst_logoff = 2131493078;
        /**
         * Sorted as strings, shop_1 is followed by shop_10 to shop_14, then shop_14_en, then
         * shop_1_en (2131493086), and only after that shop_2. The digit sorts before the
         * underscore, so never step from shop_1 to shop_2 by adding one.
         */
        public static final int shop_1 = 2131493079;
        public static final int shop_10 = 2131493080;
        public static final int shop_11 = 2131493081;
        public static final int shop_12 = 2131493082;
        public static final int shop_13 = 2131493083;
        public static final int shop_14 = 2131493084;
        public static final int shop_14_en = 2131493085;
        public static final int shop_1_en = 2131493086;
        public static final int shop_2 = 2131493087;
        public static final int shop_3 = 2131493088;
        public static final int shop_4 = 2131493089;
        public static final int shop_5 = 2131493090;
        public static final int shop_6 = 2131493091;
        public static final int shop_7 = 2131493092;
        public static final int shop_8 = 2131493093;
        public static final int shop_9 = 2131493094;
        public static final int shop_9_en = 2131493095;
        public static final int shop_bg = 2131493096;
        public static final int shop_button = 2131493097;
        public static final int shop_button_bg = 2131493098;
        public static final int shop_button_en = 2131493099;
        public static final int shop_taota = 2131493100;
        public static final int shop_taota_en = 2131493101;
        /**
         * The shop_taozi_ variants use suffixes en, ja and ru. ja is spelled differently from the
         * jp suffix used elsewhere in this group.
         */
        public static final int shop_taozi_en = 2131493102;
        public static final int shop_taozi_ja = 2131493103;
        public static final int shop_taozi_ru = 2131493104;
        public static final int splash_bg = 2131493105;
        public static final int taotaota_setting_icon = 2131493106;
        public static final int taotaota_setting_pre_icon = 2131493107;
        public static final int taozi_play_car = 2131493108;
        public static final int taozi_play_cat = 2131493109;
        public static final int taozi_play_taozi = 2131493110;
        public static final int taozi_play_yu = 2131493111;
        /**
         * The trailing underscore is part of this name. It is a different constant from
         * a_tongyong_suiji (2131492933).
         */
        public static final int taozi_tongyong_suiji_ = 2131493112;
        public static final int toast_bg = 2131493113;
        public static final int tuzi_setting_icon = 2131493114;
        public static final int tuzi_shop = 2131493115;
        public static final int tw_wode_fendada = 2131493116;
        public static final int twitter_icon = 2131493117;
        public static final int update_last = 2131493118;
        public static final int update_light_star = 2131493119;
        public static final int update_small_star = 2131493120;
        public static final int v2_anniu_kuang = 2131493121;
        public static final int v2_bikou_zuiba = 2131493122;
        public static final int v2_ctrl_right = 2131493123;
        public static final int v2_device_mogu = 2131493124;
        public static final int v2_device_none = 2131493125;
        public static final int v2_device_taozi = 2131493126;
        public static final int v2_is_use = 2131493127;
        public static final int v2_send = 2131493128;
        public static final int v2_shop_in = 2131493129;
        public static final int v2_shop_out = 2131493130;
        public static final int v2_shop_taozi = 2131493131;
        public static final int v2_user_info_bg = 2131493132;
        public static final int v2_zhangkou_zuiba = 2131493133;
        /**
         * weixin_icon carries the highest mipmap value, 2131493134.
         */
        public static final int weixin_icon = 2131493134;
    }

    /**
     * String identifiers in the range 2131623936 to 2131624400, listed in rising numeric order
     * with gaps. Each is a key, not text, so comparing two of them compares identifiers, never
     * wording.
     */
    public static final class string {
        private string() {
        }

        /**
         * Rinse_clean_water is capitalised, so it sorts first and has the lowest string value,
         * 2131623936. No constant holds a value between it and accept (2131623964).
         */
        public static final int Rinse_clean_water = 2131623936;
        public static final int accept = 2131623964;
        public static final int access_token = 2131623965;
        public static final int achievements_up = 2131623966;
        public static final int activated = 2131623967;
        public static final int add_times = 2131623968;
        public static final int after_do = 2131623969;
        public static final int after_sale_service = 2131623970;
        public static final int all_link_must_cancel = 2131623971;
        public static final int all_not_device = 2131623972;
        public static final int all_past_partner = 2131623973;
        public static final int all_set = 2131623974;
        public static final int and = 2131623975;
        public static final int app_name = 2131623976;
        public static final int app_privacy_policy = 2131623977;
        public static final int audiochat = 2131623979;
        public static final int authorization_rejected = 2131623980;
        public static final int awaiting_response = 2131623981;
        public static final int back_home = 2131623982;
        public static final int battery_life = 2131623983;
        public static final int belgium = 2131623984;
        public static final int ble_unlink = 2131623985;
        /**
         * string.block shares its simple name with id.block (2131230816). The group prefix decides
         * which value a reference gets.
         */
        public static final int ble_update = 2131623986;
        public static final int block = 2131623987;
        public static final int block_invitation = 2131623988;
        public static final int block_this_user = 2131623989;
        public static final int blue_press = 2131623990;
        public static final int bluetooth = 2131623991;
        public static final int bluetooth_activated_please_wait = 2131623992;
        public static final int bluetooth_is_not_turned_on = 2131623993;
        public static final int bluetooth_is_on = 2131623994;
        public static final int bluetooth_turned_on = 2131623995;
        public static final int born = 2131623996;
        public static final int canada = 2131624003;
        public static final int cancel = 2131624004;
        /**
         * cancel_account and cancel_an_account are two separate keys with values 2131624005 and
         * 2131624006.
         */
        public static final int cancel_account = 2131624005;
        public static final int cancel_an_account = 2131624006;
        public static final int cancel_update = 2131624008;
        public static final int cancelled_by_user = 2131624009;
        public static final int case_registered = 2131624010;
        public static final int china = 2131624013;
        public static final int clear_cache = 2131624014;
        public static final int clear_success = 2131624015;
        public static final int click = 2131624016;
        public static final int click_to_swith = 2131624017;
        public static final int close_ble = 2131624018;
        public static final int close_dialog = 2131624019;
        public static final int code_directed_to = 2131624020;
        public static final int code_send = 2131624021;
        public static final int connect = 2131624022;
        public static final int connect_ble = 2131624023;
        public static final int connect_device_bluetooth = 2131624024;
        public static final int connect_success2 = 2131624025;
        public static final int connect_to_enter_game = 2131624026;
        public static final int connect_your_device = 2131624027;
        public static final int connected = 2131624028;
        public static final int connecting = 2131624029;
        public static final int connection_again_later = 2131624030;
        public static final int connection_failed = 2131624031;
        public static final int contact_us_questions = 2131624032;
        public static final int contact_vendor = 2131624033;
        public static final int conversation_causes_discomfort = 2131624034;
        public static final int copy_success = 2131624035;
        public static final int customer_support = 2131624036;
        public static final int date_of_birth = 2131624037;
        public static final int day = 2131624038;
        public static final int days = 2131624039;
        public static final int deal_user = 2131624040;
        public static final int decline = 2131624041;
        public static final int designer = 2131624042;
        public static final int details = 2131624043;
        public static final int determine = 2131624044;
        public static final int device_disconnected = 2131624045;
        public static final int device_does_not_support_status = 2131624046;
        public static final int device_error = 2131624047;
        public static final int device_id = 2131624048;
        public static final int device_is_on = 2131624049;
        public static final int device_not_authorized = 2131624050;
        public static final int device_not_found = 2131624051;
        public static final int device_not_supporting = 2131624052;
        public static final int device_wirelessly = 2131624053;
        public static final int dialog_agree_agreed = 2131624054;
        public static final int dialog_agree_and = 2131624055;
        public static final int dialog_agree_not_now = 2131624056;
        public static final int dialog_agree_span1 = 2131624057;
        public static final int dialog_agree_span11 = 2131624058;
        public static final int dialog_agree_span2 = 2131624059;
        public static final int dialog_agree_span4 = 2131624060;
        public static final int dialog_agree_span5 = 2131624061;
        public static final int dialog_agree_title = 2131624062;
        public static final int dialog_tips = 2131624063;
        public static final int direct_your_note_to = 2131624064;
        public static final int disconnect_and_leave_game = 2131624065;
        public static final int disconnected = 2131624066;
        public static final int dont_close_ble = 2131624068;
        /**
         * duration_n, monthly_n and similar names end in _n. Take them exactly as declared,
         * without reading a meaning into the suffix.
         */
        public static final int duration_n = 2131624069;
        public static final int duration_this_time = 2131624070;
        public static final int duration_today = 2131624071;
        public static final int eason = 2131624072;
        public static final int edit_device_name = 2131624073;
        public static final int edit_device_name_peacaron = 2131624074;
        public static final int edit_device_name_taozi = 2131624075;
        public static final int edit_device_name_tuzi = 2131624076;
        public static final int end_voice_chat = 2131624079;
        public static final int enter_code = 2131624080;
        public static final int enter_name = 2131624081;
        public static final int enter_new_password = 2131624082;
        public static final int enter_password = 2131624083;
        public static final int enter_phone_number = 2131624084;
        public static final int enter_user_name = 2131624085;
        public static final int enter_verification_code = 2131624086;
        public static final int error_code = 2131624087;
        public static final int failed_at_joining_interactive_mode = 2131624090;
        public static final int fairground = 2131624091;
        public static final int fango = 2131624092;
        public static final int feedback_recorded = 2131624093;
        public static final int female = 2131624094;
        public static final int files_removed = 2131624095;
        public static final int fix_doing = 2131624096;
        public static final int font = 2131624097;
        public static final int forget_me = 2131624098;
        public static final int forget_password = 2131624099;
        public static final int form_now = 2131624100;
        public static final int frequency_today = 2131624101;
        public static final int friday = 2131624102;
        public static final int from_today = 2131624103;
        public static final int gender = 2131624104;
        public static final int general = 2131624105;
        public static final int germany = 2131624106;
        public static final int get = 2131624107;
        public static final int get_verification_code = 2131624108;
        public static final int hardware = 2131624110;
        public static final int history = 2131624112;
        /**
         * A string constant named id sits inside the string group. It is string.id, a field, and
         * is unrelated to the nested id class.
         */
        public static final int id = 2131624113;
        public static final int iknow = 2131624114;
        public static final int incoming_voice_call = 2131624115;
        public static final int incoming_voice_call_other = 2131624116;
        public static final int india = 2131624117;
        public static final int initializing = 2131624118;
        public static final int initializing_please_wait = 2131624119;
        public static final int input_nick_name = 2131624120;
        public static final int input_some = 2131624121;
        public static final int instruction = 2131624122;
        public static final int intensity = 2131624123;
        public static final int interactive_game = 2131624124;
        public static final int interactive_play_modes = 2131624125;
        public static final int international = 2131624126;
        public static final int invitation_accepted = 2131624127;
        public static final int invitation_cancelled = 2131624128;
        public static final int invitation_code_copied = 2131624129;
        public static final int invitation_denied = 2131624130;
        public static final int invitation_rejected = 2131624131;
        public static final int invite = 2131624132;
        public static final int invite_connect = 2131624133;
        public static final int inviting = 2131624134;
        public static final int inviting_you_connect = 2131624135;
        public static final int is_send_code_by_email = 2131624136;
        public static final int is_used = 2131624137;
        public static final int is_used1 = 2131624138;
        public static final int iwillat = 2131624139;
        public static final int japan = 2131624140;
        public static final int language = 2131624141;
        public static final int language_select = 2131624142;
        public static final int language_set = 2131624143;
        public static final int link_ble = 2131624144;
        public static final int link_history = 2131624145;
        public static final int loc_is_on = 2131624146;
        public static final int location = 2131624147;
        public static final int log_in = 2131624148;
        public static final int log_out = 2131624149;
        public static final int log_out_title = 2131624150;
        public static final int login_cancelled = 2131624151;
        public static final int login_failed = 2131624152;
        public static final int logoff_agreen = 2131624153;
        public static final int logoff_agreen_check = 2131624154;
        public static final int logoff_by_server = 2131624155;
        public static final int logoff_logoff_request = 2131624156;
        public static final int logoff_logoff_send_success = 2131624157;
        public static final int logoff_logoff_success = 2131624158;
        public static final int logoff_other_type = 2131624159;
        public static final int logoff_send_code = 2131624160;
        public static final int logoff_sms_input_code = 2131624161;
        public static final int logoff_tips = 2131624162;
        public static final int lost_msg = 2131624163;
        public static final int low_battery = 2131624164;
        public static final int male = 2131624165;
        public static final int massage_device_good = 2131624166;
        public static final int me = 2131624167;
        public static final int meet_at = 2131624168;
        public static final int meet_at_peacaron = 2131624169;
        public static final int meet_at_taozi = 2131624170;
        public static final int meet_at_tuzi = 2131624171;
        /**
         * string.message (2131624172) and id.message (2131231124) are distinct and belong to
         * different groups.
         */
        public static final int message = 2131624172;
        public static final int messsage_pink = 2131624173;
        public static final int microphone_required = 2131624174;
        public static final int middle_or = 2131624175;
        public static final int mind_game = 2131624176;
        public static final int mind_game2 = 2131624177;
        public static final int minutes_on_average = 2131624178;
        public static final int mondy = 2131624179;
        public static final int monthly_n = 2131624180;
        public static final int msg_string = 2131624182;
        public static final int n_a = 2131624184;
        public static final int need_restart = 2131624185;
        public static final int network_bad = 2131624186;
        public static final int new_password = 2131624187;
        public static final int next = 2131624188;
        public static final int next_msg = 2131624189;
        public static final int no_country = 2131624190;
        public static final int no_internet = 2131624191;
        public static final int no_permission = 2131624192;
        public static final int no_results = 2131624194;
        public static final int not_found_devices = 2131624195;
        public static final int not_link_ble = 2131624196;
        public static final int not_responding = 2131624197;
        public static final int note_tips = 2131624198;
        public static final int notification_of_comments = 2131624199;
        public static final int now_update = 2131624200;
        public static final int ok = 2131624201;
        public static final int on_off = 2131624202;
        public static final int only_one_accent = 2131624203;
        public static final int open_bluetooth_in_settings = 2131624204;
        public static final int ot_record = 2131624206;
        public static final int other_device_login = 2131624207;
        public static final int other_user_disconnected = 2131624208;
        public static final int p_lab = 2131624209;
        public static final int password_reset_successfully = 2131624210;
        /**
         * peacaron is 2131624216, and no constant holds a value between it and
         * password_reset_successfully (2131624210).
         */
        public static final int peacaron = 2131624216;
        public static final int phone_no = 2131624231;
        /**
         * syraro breaks the alphabetical listing: it sits between phone_no (2131624231) and
         * pl_enter_verification_code (2131624234). The numbers still rise, so search this group by
         * name, not by expected alphabetical position.
         */
        public static final int syraro = 2131624233;
        public static final int pl_enter_verification_code = 2131624234;
        public static final int please_check = 2131624235;
        public static final int please_check_on = 2131624236;
        public static final int please_input_email = 2131624237;
        public static final int please_read_user = 2131624238;
        public static final int please_set_password = 2131624239;
        public static final int practice_makes_perfect = 2131624240;
        public static final int privacy_policy = 2131624242;
        public static final int privacy_policy_content = 2131624243;
        public static final int profile = 2131624244;
        public static final int provacy_policys = 2131624245;
        public static final int quit = 2131624247;
        public static final int random_comment = 2131624248;
        public static final int re_try = 2131624249;
        public static final int records = 2131624250;
        public static final int reminder = 2131624251;
        public static final int remote_play = 2131624252;
        public static final int remote_play1 = 2131624253;
        public static final int remote_play2 = 2131624254;
        public static final int rep_log = 2131624255;
        public static final int report = 2131624256;
        public static final int report_a_conversation = 2131624257;
        public static final int report_errors1 = 2131624258;
        public static final int report_log = 2131624259;
        public static final int request_timed_out = 2131624260;
        public static final int resend = 2131624261;
        public static final int resend_code = 2131624262;
        public static final int resend_code_in_seconds = 2131624263;
        public static final int resend_verification_code = 2131624264;
        public static final int retry = 2131624265;
        public static final int same_version = 2131624266;
        public static final int saturday = 2131624267;
        public static final int search = 2131624268;
        public static final int search_country = 2131624269;
        public static final int search_loading = 2131624270;
        /**
         * seconds (2131624272) is followed by send_msg at 2131624286, with no constant between
         * them.
         */
        public static final int seconds = 2131624272;
        public static final int send_msg = 2131624286;
        public static final int serial_no = 2131624287;
        public static final int server_error = 2131624288;
        public static final int set_password = 2131624289;
        public static final int setting_and = 2131624290;
        public static final int setting_privacy_policy = 2131624291;
        public static final int setting_user_agreement = 2131624292;
        public static final int settings = 2131624293;
        public static final int share_my_code = 2131624294;
        public static final int shop = 2131624295;
        public static final int shroom_clean = 2131624296;
        public static final int side_forever = 2131624297;
        public static final int sign_up = 2131624298;
        public static final int slide = 2131624299;
        public static final int soon_report = 2131624300;
        public static final int soon_update_ble = 2131624301;
        public static final int space_capsule = 2131624302;
        /**
         * No constant holds 2131624303 to 2131624319, so start follows space_capsule at
         * 2131624320.
         */
        public static final int start = 2131624320;
        public static final int status = 2131624321;
        public static final int status_peacaron = 2131624323;
        public static final int status_taozi = 2131624324;
        public static final int status_tuzi = 2131624325;
        public static final int stop_inviting_yourself = 2131624326;
        public static final int submit = 2131624327;
        public static final int sunday = 2131624328;
        public static final int sunflower = 2131624329;
        public static final int sunset_shroom = 2131624330;
        public static final int sunset_shroom_for = 2131624331;
        public static final int sweden = 2131624332;
        public static final int swipe_falsh_show = 2131624333;
        public static final int swipe_left_right_guide = 2131624334;
        public static final int swipe_up_down_guide = 2131624335;
        public static final int taotaota_mode = 2131624336;
        public static final int taozi = 2131624337;
        public static final int taozi_cat = 2131624338;
        public static final int taozi_fish = 2131624339;
        public static final int taozi_mood_trip = 2131624340;
        public static final int taozi_peachu = 2131624341;
        public static final int terminate_remote_connection = 2131624343;
        public static final int thanks_you = 2131624348;
        public static final int the_boss_man = 2131624349;
        public static final int the_device_not_authorized = 2131624350;
        public static final int the_united_kingdom = 2131624351;
        public static final int the_us = 2131624352;
        public static final int third_party_login = 2131624353;
        public static final int thursday = 2131624354;
        public static final int timeout_try_again_later = 2131624355;
        public static final int times = 2131624356;
        public static final int title = 2131624357;
        public static final int tongyong_jiubei = 2131624358;
        public static final int tongyong_mogu = 2131624359;
        public static final int tongyong_saiche = 2131624360;
        public static final int tongyong_shouzhi = 2131624361;
        public static final int tongyong_suiji = 2131624362;
        public static final int total_duration = 2131624363;
        public static final int try_again = 2131624364;
        public static final int tuesday = 2131624365;
        public static final int tuzi = 2131624366;
        public static final int tuzi_miqin = 2131624367;
        public static final int tuzi_qintao = 2131624368;
        public static final int tuzi_rewu = 2131624369;
        public static final int tuzi_tuzi = 2131624370;
        public static final int type_here = 2131624371;
        public static final int unknown_date = 2131624372;
        public static final int up_log_ok = 2131624373;
        public static final int update_late = 2131624374;
        public static final int update_loading = 2131624375;
        public static final int update_loading_fail = 2131624376;
        public static final int update_now = 2131624377;
        public static final int update_success_please = 2131624378;
        public static final int update_verison_fail = 2131624379;
        public static final int upload_log = 2131624380;
        public static final int use_days = 2131624381;
        public static final int user_agree = 2131624382;
        public static final int user_agreement = 2131624383;
        public static final int user_agreement_content = 2131624384;
        public static final int user_blocked = 2131624385;
        public static final int vending_machine = 2131624386;
        public static final int version = 2131624387;
        public static final int vibrate = 2131624388;
        public static final int voice_chat_cancelled_user = 2131624391;
        public static final int voice_off = 2131624392;
        /**
         * Use volce_control, provacy_policys, mondy and the other names exactly as spelled, since
         * no corrected forms are declared.
         */
        public static final int volce_control = 2131624393;
        public static final int w_app_for = 2131624394;
        public static final int warm_tips = 2131624395;
        public static final int wechat_authorization_failed = 2131624396;
        public static final int wechat_customer_support = 2131624397;
        public static final int wednesday = 2131624398;
        public static final int will_review = 2131624399;
        /**
         * yes carries the highest string value, 2131624400.
         */
        public static final int yes = 2131624400;
    }

    /**
     * Style identifiers in the range 2131689478 to 2131690010. This is the one group whose listing
     * order departs from numeric order.
     */
    public static final class style {
        private style() {
        }

        /**
         * The AppMainTheme and AppTheme variants are consecutive, from 2131689478 to 2131689484.
         * The underscore parts of a name are part of the identifier and do not give a nesting the
         * code can walk.
         */
        public static final int AppMainTheme = 2131689478;
        public static final int AppMainTheme_Transparent = 2131689479;
        public static final int AppTheme = 2131689480;
        public static final int AppTheme_AppBarOverlay = 2131689481;
        public static final int AppTheme_NoActionBar = 2131689482;
        public static final int AppTheme_NoActionBar_Full = 2131689483;
        public static final int AppTheme_PopupOverlay = 2131689484;
        /**
         * Dialog_FullScreen is listed after DialogBottom and DialogTheme but has the smallest
         * value of the three, 2131689677 against 2131689678 and 2131689679. Do not assume that
         * listing order follows the numbers here.
         */
        public static final int DialogBottom = 2131689678;
        public static final int DialogTheme = 2131689679;
        public static final int Dialog_FullScreen = 2131689677;
        public static final int MyCheckBox = 2131689682;
        public static final int MyEditText = 2131689683;
        public static final int SplashAppTheme = 2131689728;
        public static final int TabLayoutTextStyle = 2131689729;
        /**
         * The lower-case style names jump to 2131690006 and up. No constant holds a value between
         * TabLayoutTextStyle (2131689729) and dialog_style.
         */
        public static final int dialog_style = 2131690006;
        public static final int dialog_style_black = 2131690007;
        public static final int main_menu_animStyle = 2131690008;
        public static final int model_anim = 2131690009;
        public static final int pop_anim_style = 2131690010;
    }

    /**
     * Pairs each int array of attr identifiers with constants that give the position of every
     * attribute in that array. Unlike the plain int fields, the arrays are not constant
     * expressions: they are built when this holder class is initialized, from attr values that
     * javac has already inlined. For each array, the position constants run from 0 to its length
     * minus one without gaps or repeats.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Within every array here, attr values appear in rising numeric order, which is also name
         * order. DragLottieAnimationView holds animId (2130903086) and then drag (2130903235).
         * Adding an attribute means inserting it at its numeric place and renumbering every
         * position constant after it.
         */
        public static final int[] DragLottieAnimationView = {attr.animId, attr.drag};
        /**
         * Each position constant names ArrayName_attrName and equals the index of that attr in the
         * array. DragLottieAnimationView[DragLottieAnimationView_animId] therefore yields
         * attr.animId.
         */
        public static final int DragLottieAnimationView_animId = 0;
        public static final int DragLottieAnimationView_drag = 1;
        /**
         * Nine consecutive indicator_ values, so the position of each equals its offset from
         * indicator_color. For example, IndicatorView[5] is attr.indicator_select, 2130903357.
         */
        public static final int[] IndicatorView = {attr.indicator_color, attr.indicator_count, attr.indicator_drawable, attr.indicator_padding, attr.indicator_radius, attr.indicator_select, attr.indicator_select_scale, attr.indicator_unit_height, attr.indicator_unit_width};
        /**
         * The position constants below are the only link between a name and a slot. Reordering the
         * array without renumbering them makes a lookup by name silently return another attribute.
         */
        public static final int IndicatorView_indicator_color = 0;
        public static final int IndicatorView_indicator_count = 1;
        public static final int IndicatorView_indicator_drawable = 2;
        public static final int IndicatorView_indicator_padding = 3;
        public static final int IndicatorView_indicator_radius = 4;
        public static final int IndicatorView_indicator_select = 5;
        public static final int IndicatorView_indicator_select_scale = 6;
        public static final int IndicatorView_indicator_unit_height = 7;
        /**
         * The last position, 8, is one less than the array length of 9.
         */
        public static final int IndicatorView_indicator_unit_width = 8;
        /**
         * Two entries, IsAttach (2130903040) at 0 and IsDrag (2130903041) at 1. These are the
         * lowest values across all styleable arrays.
         */
        public static final int[] MoveFrameLayout = {attr.IsAttach, attr.IsDrag};
        public static final int MoveFrameLayout_IsAttach = 0;
        public static final int MoveFrameLayout_IsDrag = 1;
        /**
         * Thirteen attributes taken from across the attr range, from 2130903127 to 2130903725,
         * still in rising order. For example, position 10 is attr.pass_inputed_type (2130903529),
         * and position 12, the last, is attr.text_input_color.
         */
        public static final int[] PassWordLayoutStyle = {attr.box_draw_type, attr.box_input_color, attr.box_no_input_color, attr.draw_box_line_size, attr.draw_txt_size, attr.input_line_color, attr.interval_width, attr.is_show_input_line, attr.item_height, attr.item_width, attr.pass_inputed_type, attr.pass_leng, attr.text_input_color};
        public static final int PassWordLayoutStyle_box_draw_type = 0;
        public static final int PassWordLayoutStyle_box_input_color = 1;
        public static final int PassWordLayoutStyle_box_no_input_color = 2;
        public static final int PassWordLayoutStyle_draw_box_line_size = 3;
        public static final int PassWordLayoutStyle_draw_txt_size = 4;
        public static final int PassWordLayoutStyle_input_line_color = 5;
        public static final int PassWordLayoutStyle_interval_width = 6;
        public static final int PassWordLayoutStyle_is_show_input_line = 7;
        public static final int PassWordLayoutStyle_item_height = 8;
        public static final int PassWordLayoutStyle_item_width = 9;
        public static final int PassWordLayoutStyle_pass_inputed_type = 10;
        public static final int PassWordLayoutStyle_pass_leng = 11;
        /**
         * The highest position, 12, matches the array length of 13.
         */
        public static final int PassWordLayoutStyle_text_input_color = 12;
        /**
         * Five entries: image_height and image_width at 0 and 1, then ratio, ratio_h and ratio_w
         * at 2 to 4. For example, RatioImageView[RatioImageView_ratio_w] yields 2130903557.
         */
        public static final int[] RatioImageView = {attr.image_height, attr.image_width, attr.ratio, attr.ratio_h, attr.ratio_w};
        public static final int RatioImageView_image_height = 0;
        public static final int RatioImageView_image_width = 1;
        public static final int RatioImageView_ratio = 2;
        public static final int RatioImageView_ratio_h = 3;
        public static final int RatioImageView_ratio_w = 4;
        /**
         * Six entries whose values skip 2130903387, yet the positions run 0 to 5 without a gap.
         * layoutStyle (2130903388) is position 1 because it is the second entry, not because of
         * its value.
         */
        public static final int[] ScaleImageLoadingButton = {attr.layoutImage, attr.layoutStyle, attr.layoutText, attr.layoutTextColor, attr.layoutTextGravity, attr.layoutTextSize};
        public static final int ScaleImageLoadingButton_layoutImage = 0;
        public static final int ScaleImageLoadingButton_layoutStyle = 1;
        public static final int ScaleImageLoadingButton_layoutText = 2;
        public static final int ScaleImageLoadingButton_layoutTextColor = 3;
        public static final int ScaleImageLoadingButton_layoutTextGravity = 4;
        public static final int ScaleImageLoadingButton_layoutTextSize = 5;
        /**
         * Twenty-three entries: clickable at 0, then the 22 consecutive hl_ attributes at 1 to 22.
         * For example, ShadowLayout[9] is attr.hl_shadowColor, 2130903322, which matches
         * ShadowLayout_hl_shadowColor = 9.
         */
        public static final int[] ShadowLayout = {attr.clickable, attr.hl_cornerRadius, attr.hl_cornerRadius_leftBottom, attr.hl_cornerRadius_leftTop, attr.hl_cornerRadius_rightBottom, attr.hl_cornerRadius_rightTop, attr.hl_layoutBackground, attr.hl_layoutBackground_clickFalse, attr.hl_layoutBackground_true, attr.hl_shadowColor, attr.hl_shadowHidden, attr.hl_shadowHiddenBottom, attr.hl_shadowHiddenLeft, attr.hl_shadowHiddenRight, attr.hl_shadowHiddenTop, attr.hl_shadowLimit, attr.hl_shadowOffsetX, attr.hl_shadowOffsetY, attr.hl_shadowSymmetry, attr.hl_shapeMode, attr.hl_strokeColor, attr.hl_strokeColor_true, attr.hl_strokeWith};
        public static final int ShadowLayout_clickable = 0;
        public static final int ShadowLayout_hl_cornerRadius = 1;
        public static final int ShadowLayout_hl_cornerRadius_leftBottom = 2;
        public static final int ShadowLayout_hl_cornerRadius_leftTop = 3;
        public static final int ShadowLayout_hl_cornerRadius_rightBottom = 4;
        public static final int ShadowLayout_hl_cornerRadius_rightTop = 5;
        public static final int ShadowLayout_hl_layoutBackground = 6;
        public static final int ShadowLayout_hl_layoutBackground_clickFalse = 7;
        public static final int ShadowLayout_hl_layoutBackground_true = 8;
        public static final int ShadowLayout_hl_shadowColor = 9;
        public static final int ShadowLayout_hl_shadowHidden = 10;
        public static final int ShadowLayout_hl_shadowHiddenBottom = 11;
        public static final int ShadowLayout_hl_shadowHiddenLeft = 12;
        public static final int ShadowLayout_hl_shadowHiddenRight = 13;
        public static final int ShadowLayout_hl_shadowHiddenTop = 14;
        public static final int ShadowLayout_hl_shadowLimit = 15;
        public static final int ShadowLayout_hl_shadowOffsetX = 16;
        public static final int ShadowLayout_hl_shadowOffsetY = 17;
        public static final int ShadowLayout_hl_shadowSymmetry = 18;
        public static final int ShadowLayout_hl_shapeMode = 19;
        public static final int ShadowLayout_hl_strokeColor = 20;
        public static final int ShadowLayout_hl_strokeColor_true = 21;
        /**
         * The last position, 22, is one less than the array length of 23.
         */
        public static final int ShadowLayout_hl_strokeWith = 22;
        /**
         * Eight entries whose values are spread between 2130903085 (amplitude) and 2130903585
         * (speed), kept in rising order. For example, position 3 is attr.modelType, 2130903508.
         */
        public static final int[] WaveViewProgress = {attr.amplitude, attr.density, attr.frequency, attr.modelType, attr.phaseShift, attr.primaryWaveLineColor, attr.primaryWaveLineWidth, attr.speed};
        public static final int WaveViewProgress_amplitude = 0;
        public static final int WaveViewProgress_density = 1;
        public static final int WaveViewProgress_frequency = 2;
        public static final int WaveViewProgress_modelType = 3;
        public static final int WaveViewProgress_phaseShift = 4;
        public static final int WaveViewProgress_primaryWaveLineColor = 5;
        public static final int WaveViewProgress_primaryWaveLineWidth = 6;
        public static final int WaveViewProgress_speed = 7;
        /**
         * Three entries, duration (2130903250), interpolator (2130903364) and loadingColor
         * (2130903478), at positions 0 to 2.
         */
        public static final int[] WhirlLoadingView = {attr.duration, attr.interpolator, attr.loadingColor};
        public static final int WhirlLoadingView_duration = 0;
        public static final int WhirlLoadingView_interpolator = 1;
        public static final int WhirlLoadingView_loadingColor = 2;
    }

    /**
     * Three xml identifiers, consecutive from 2131820544 to 2131820546. These are the highest
     * values across all groups.
     */
    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 2131820544;
        public static final int file_paths_public = 2131820545;
        public static final int network_security_config = 2131820546;
    }
}
