package au.com.cybeza.holman_water;

public final class R {

    public static final class color {
        public static final int backgroundColor = 2131034141;
        public static final int black = 2131034146;
        public static final int blue = 2131034147;
        public static final int colorAccent = 2131034161;
        public static final int colorPrimary = 2131034162;
        public static final int colorPrimaryDark = 2131034163;
        public static final int gray = 2131034210;
        public static final int green = 2131034211;
        public static final int red = 2131034698;
        public static final int transparent = 2131034716;
        public static final int white = 2131034717;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int allnumber = 2131165270;
        public static final int backgroundbottomone = 2131165273;
        public static final int backgroundbottomtab = 2131165274;
        public static final int backgroundbottomthree = 2131165275;
        public static final int backgroundbottomtwo = 2131165276;
        public static final int backgroundlowmid = 2131165277;
        public static final int backgroundmid = 2131165278;
        public static final int batteryfull = 2131165279;
        public static final int batterylow = 2131165280;
        public static final int black0 = 2131165281;
        public static final int black1 = 2131165282;
        public static final int black2 = 2131165283;
        public static final int black3 = 2131165284;
        public static final int black4 = 2131165285;
        public static final int black5 = 2131165286;
        public static final int black6 = 2131165287;
        public static final int black7 = 2131165288;
        public static final int black8 = 2131165289;
        public static final int black9 = 2131165290;
        public static final int button_background_color = 2131165299;
        public static final int button_small_switch = 2131165300;
        public static final int button_switch = 2131165301;
        public static final int buttonbackground = 2131165302;
        public static final int channel1 = 2131165303;
        public static final int channel2 = 2131165304;
        public static final int channel4 = 2131165305;
        public static final int channel6 = 2131165306;
        public static final int channel8 = 2131165307;
        public static final int clockbackground = 2131165308;
        public static final int clockoffbg = 2131165309;
        public static final int clockofff = 2131165310;
        public static final int clockoffo = 2131165311;
        public static final int colon = 2131165312;
        public static final int connecticon = 2131165313;
        public static final int connecting = 2131165314;
        public static final int connecting1 = 2131165315;
        public static final int connecting10 = 2131165316;
        public static final int connecting11 = 2131165317;
        public static final int connecting12 = 2131165318;
        public static final int connecting13 = 2131165319;
        public static final int connecting14 = 2131165320;
        public static final int connecting15 = 2131165321;
        public static final int connecting2 = 2131165322;
        public static final int connecting3 = 2131165323;
        public static final int connecting4 = 2131165324;
        public static final int connecting5 = 2131165325;
        public static final int connecting6 = 2131165326;
        public static final int connecting7 = 2131165327;
        public static final int connecting8 = 2131165328;
        public static final int connecting9 = 2131165329;
        public static final int connecting_animation = 2131165330;
        public static final int connection_switch = 2131165331;
        public static final int cross = 2131165332;
        public static final int dial1 = 2131165338;
        public static final int dial2 = 2131165339;
        public static final int dial3 = 2131165340;
        public static final int dial4 = 2131165341;
        public static final int dial5 = 2131165342;
        public static final int dial6 = 2131165343;
        public static final int dial7 = 2131165344;
        public static final int dial8 = 2131165345;
        public static final int donetick = 2131165346;
        public static final int even_days = 2131165347;
        public static final int evendays = 2131165348;
        public static final int evendaysblue = 2131165349;
        public static final int gray0 = 2131165350;
        public static final int gray1 = 2131165351;
        public static final int gray2 = 2131165352;
        public static final int gray3 = 2131165353;
        public static final int gray4 = 2131165354;
        public static final int gray5 = 2131165355;
        public static final int gray6 = 2131165356;
        public static final int gray7 = 2131165357;
        public static final int gray8 = 2131165358;
        public static final int gray9 = 2131165359;
        public static final int ic_launcher = 2131165362;
        public static final int ic_launcher_background = 2131165363;
        public static final int ic_launcher_foreground = 2131165364;
        public static final int image_button_selector = 2131165372;
        public static final int infoicon = 2131165373;
        public static final int interval = 2131165374;
        public static final int interval_days = 2131165375;
        public static final int intervalblue = 2131165376;
        public static final int iwater1 = 2131165377;
        public static final int iwater2 = 2131165378;
        public static final int iwater3 = 2131165379;
        public static final int iwater4 = 2131165380;
        public static final int iwater5 = 2131165381;
        public static final int launch_animation = 2131165382;
        public static final int manualicon = 2131165391;
        public static final int next = 2131165413;
        public static final int nextbutton = 2131165414;
        public static final int number0_2 = 2131165427;
        public static final int number0_5 = 2131165428;
        public static final int number0to9 = 2131165429;
        public static final int number_eight = 2131165430;
        public static final int number_five = 2131165431;
        public static final int number_four = 2131165432;
        public static final int number_nine = 2131165433;
        public static final int number_one = 2131165434;
        public static final int number_seven = 2131165435;
        public static final int number_six = 2131165436;
        public static final int number_three = 2131165437;
        public static final int number_two = 2131165438;
        public static final int number_zero = 2131165439;
        public static final int odd_31 = 2131165440;
        public static final int odd_days = 2131165441;
        public static final int odddays = 2131165442;
        public static final int odddaysblue = 2131165443;
        public static final int odddaysthirtyone = 2131165444;
        public static final int odddaysthirtyoneblue = 2131165445;
        public static final int prevbutton = 2131165446;
        public static final int rainicon = 2131165447;
        public static final int redtimeroll = 2131165448;
        public static final int seven_days = 2131165449;
        public static final int sevendays = 2131165450;
        public static final int sevendaysblue = 2131165451;
        public static final int shape = 2131165452;
        public static final int signal1 = 2131165453;
        public static final int signal2 = 2131165454;
        public static final int signal3 = 2131165455;
        public static final int signal4 = 2131165456;
        public static final int signal5 = 2131165457;
        public static final int skip = 2131165458;
        public static final int spiner1 = 2131165459;
        public static final int spiner2 = 2131165460;
        public static final int spiner3 = 2131165461;
        public static final int spiner4 = 2131165462;
        public static final int spiner5 = 2131165463;
        public static final int spiner6 = 2131165464;
        public static final int spinner_animation = 2131165465;
        public static final int sprinkler1 = 2131165466;
        public static final int sprinkler2 = 2131165467;
        public static final int sprinkler3 = 2131165468;
        public static final int sprinkler4 = 2131165469;
        public static final int sprinkler5 = 2131165470;
        public static final int sprinkler_animation = 2131165471;
        public static final int switch_blue = 2131165472;
        public static final int switch_gray = 2131165473;
        public static final int switch_small = 2131165474;
        public static final int switchbigoff = 2131165475;
        public static final int switchbigon = 2131165476;
        public static final int switchbigred = 2131165477;
        public static final int switchsmalloff = 2131165478;
        public static final int switchsmallon = 2131165479;
        public static final int switchsmallred = 2131165480;
        public static final int tapselectionblue = 2131165481;
        public static final int tapselectiongray = 2131165482;
        public static final int tapselectionred = 2131165483;
        public static final int text_animation_starting = 2131165486;
        public static final int tick = 2131165487;
        public static final int tickgrey = 2131165488;
        public static final int topbackground = 2131165491;
        public static final int topbuttonnumber0 = 2131165492;
        public static final int topbuttonnumber1 = 2131165493;
        public static final int topbuttonnumber2 = 2131165494;
        public static final int topbuttonnumber3 = 2131165495;
        public static final int topbuttonnumber4 = 2131165496;
        public static final int topbuttonnumber5 = 2131165497;
        public static final int topbuttonnumber6 = 2131165498;
        public static final int topbuttonnumber7 = 2131165499;
        public static final int topbuttonnumber8 = 2131165500;
        public static final int topbuttonnumber9 = 2131165501;

        private drawable() {
        }
    }

    public static final class id {
        public static final int backButton = 2131230807;
        public static final int buttonIntervalDecrease = 2131230819;
        public static final int buttonIntervalIncrease = 2131230820;
        public static final int buttonManualBackToMain = 2131230821;
        public static final int downloadAndCancelButton = 2131230885;
        public static final int downloadAndCancelButtonView = 2131230886;
        public static final int imageButton11 = 2131230951;
        public static final int imageButtonConnection = 2131230952;
        public static final int imageButtonEvenDays = 2131230953;
        public static final int imageButtonFive = 2131230954;
        public static final int imageButtonFour = 2131230955;
        public static final int imageButtonInfo = 2131230956;
        public static final int imageButtonInterval = 2131230957;
        public static final int imageButtonManual = 2131230958;
        public static final int imageButtonManualFive = 2131230959;
        public static final int imageButtonManualFour = 2131230960;
        public static final int imageButtonManualNext = 2131230961;
        public static final int imageButtonManualOne = 2131230962;
        public static final int imageButtonManualPrev = 2131230963;
        public static final int imageButtonManualThree = 2131230964;
        public static final int imageButtonManualTwo = 2131230965;
        public static final int imageButtonNext = 2131230966;
        public static final int imageButtonOddDays = 2131230967;
        public static final int imageButtonOddDays31 = 2131230968;
        public static final int imageButtonOne = 2131230969;
        public static final int imageButtonPrev = 2131230970;
        public static final int imageButtonSevenDays = 2131230971;
        public static final int imageButtonStart1Switch = 2131230972;
        public static final int imageButtonStart2Switch = 2131230973;
        public static final int imageButtonStart3Switch = 2131230974;
        public static final int imageButtonSwitch = 2131230975;
        public static final int imageButtonSwitchFive = 2131230976;
        public static final int imageButtonSwitchFour = 2131230977;
        public static final int imageButtonSwitchOne = 2131230978;
        public static final int imageButtonSwitchSeven = 2131230979;
        public static final int imageButtonSwitchSix = 2131230980;
        public static final int imageButtonSwitchThree = 2131230981;
        public static final int imageButtonSwitchTwo = 2131230982;
        public static final int imageButtonThree = 2131230983;
        public static final int imageButtonTwo = 2131230984;
        public static final int imageView2 = 2131230985;
        public static final int imageView3 = 2131230986;
        public static final int imageViewChannelCount = 2131230987;
        public static final int imageViewDial = 2131230988;
        public static final int imageViewLaunch = 2131230989;
        public static final int imageViewRSSI = 2131230990;
        public static final int imageViewSpinner = 2131230991;
        public static final int imageViewSpinnerAnimation = 2131230992;
        public static final int imageViewSpinnerAnimationConnectionView = 2131230993;
        public static final int imageViewSprinklerAnimation = 2131230994;
        public static final int imageViewTickAndCross = 2131230995;
        public static final int imageViewTopBlackGround = 2131230996;
        public static final int imageViewbattery = 2131230997;
        public static final int listViewBLE = 2131231016;
        public static final int mainTopView = 2131231018;
        public static final int mainViewRunTimePicker = 2131231019;
        public static final int mainViewStart1Picker = 2131231020;
        public static final int mainViewStart2Picker = 2131231021;
        public static final int mainViewStart3Picker = 2131231022;
        public static final int manualButtonStart = 2131231023;
        public static final int manualButtonStop = 2131231024;
        public static final int manualRunTimePicker = 2131231025;
        public static final int manualView = 2131231026;
        public static final int pickerHourDigi = 2131231119;
        public static final int pickerHourDigiOff = 2131231120;
        public static final int pickerHourTen = 2131231121;
        public static final int pickerHourTenOff = 2131231122;
        public static final int pickerMinDigi = 2131231123;
        public static final int pickerMinDigiOff = 2131231124;
        public static final int pickerMinTen = 2131231125;
        public static final int pickerMinTenOff = 2131231126;
        public static final int pickerOn = 2131231127;
        public static final int selected = 2131231164;
        public static final int spinner = 2131231183;
        public static final int textView = 2131231230;
        public static final int textView16 = 2131231231;
        public static final int textView19 = 2131231232;
        public static final int textView2 = 2131231233;
        public static final int textView20 = 2131231234;
        public static final int textView22 = 2131231235;
        public static final int textView24 = 2131231236;
        public static final int textView25 = 2131231237;
        public static final int textView26 = 2131231238;
        public static final int textView27 = 2131231239;
        public static final int textView28 = 2131231240;
        public static final int textView29 = 2131231241;
        public static final int textView30 = 2131231242;
        public static final int textView31 = 2131231243;
        public static final int textView34 = 2131231244;
        public static final int textView4 = 2131231245;
        public static final int textViewDeviceMacAddress = 2131231246;
        public static final int textViewDeviceName = 2131231247;
        public static final int textViewExcept31 = 2131231248;
        public static final int textViewIntervalDay = 2131231249;
        public static final int textViewOddDayEvenDay = 2131231250;
        public static final int textViewVersion = 2131231251;
        public static final int textViewZone = 2131231252;
        public static final int title = 2131231263;
        public static final int topBar = 2131231268;
        public static final int topButtonView = 2131231269;
        public static final int topFiveButtonView = 2131231270;
        public static final int topLinearLayoutView = 2131231271;
        public static final int view = 2131231288;
        public static final int viewFlipper = 2131231289;
        public static final int viewForDone = 2131231290;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_connection = 2131427356;
        public static final int activity_launch = 2131427357;
        public static final int activity_main = 2131427358;
        public static final int activity_manual = 2131427359;
        public static final int connecting_view = 2131427360;
        public static final int list_item_view = 2131427377;
        public static final int number_picker = 2131427432;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher_foreground = 2131492864;
        public static final int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623964;
        public static final int imageviewtickandcross = 2131623979;
        public static final int starting = 2131624059;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131689480;
        public static final int Theme_Holmanwaterandroid = 2131690005;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131820544;
        public static final int data_extraction_rules = 2131820545;

        private xml() {
        }
    }

    private R() {
    }
}
