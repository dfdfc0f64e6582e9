/*
 * Maps integer model ids to named device models and back, and holds static port settings: a shared
 * mutable list of device path strings and a default port path. Each DeviceModel constant carries
 * its id in modelId, and fromId turns a stored or received id into its constant, with NONE as the
 * catch-all.
 */
package com.c.a.devices;

import java.util.ArrayList;
import java.util.List;

public class PortConfig
{
    /**
     * Ids run from 1 to 26, with NONE at 0. Each constant's id matches the case in fromId that
     * returns it, so adding a constant needs both its constructor argument and a matching case.
     */
    public enum DeviceModel
    {
        CHAINWAY(1),
        COMMANDLIST(2),
        SCAN_ALPS_ANDROID_CUIUS2(3),
        ALPS_KT45(4),
        HD508(5),
        IDATA(6),
        JIEBAO(7),
        EKEMP(8),
        SCAN_ALPS_ANDROID_CUIUS2_TEST(9),
        SENTER_ST308W(10),
        SENTER_ST907(11),
        SCAN_ALPS_ANDROID_CUIUS2_NEBOARD(12),
        HANDEHUOER_12(13),
        KK(14),
        CZ880(15),
        XIANSHI(16),
        XBANG(17),
        SENTER907(18),
        ALPS_KT45Q(19),
        Urovo_31(20),
        Urovo_31Q(21),
        K06SS_A(22),
        HANDEHUOER_13(23),
        SENTER907_PDA_T8939(24),
        ST908(25),
        ST907Ver2(26),
        NONE(0);

        /**
         * Package-private and not final, so code in the same package can read or overwrite a
         * constant's id; fromId matches literal cases and does not read this field.
         */
        int modelId;
        DeviceModel(int id) { modelId = id; }

        /**
         * Any id outside 1..26, including 0 and negative values, falls to default and yields NONE.
         * For example, fromId(2) gives COMMANDLIST and fromId(27) gives NONE.
         */
        public static DeviceModel fromId(int id)
        {
            switch (id)
            {
                case 1:
                    return CHAINWAY;
                case 2:
                    return COMMANDLIST;
                case 3:
                    return SCAN_ALPS_ANDROID_CUIUS2;
                case 4:
                    return ALPS_KT45;
                case 5:
                    return HD508;
                case 6:
                    return IDATA;
                case 7:
                    return JIEBAO;
                case 8:
                    return EKEMP;
                case 9:
                    return SCAN_ALPS_ANDROID_CUIUS2_TEST;
                case 10:
                    return SENTER_ST308W;
                case 11:
                    return SENTER_ST907;
                case 12:
                    return SCAN_ALPS_ANDROID_CUIUS2_NEBOARD;
                case 13:
                    return HANDEHUOER_12;
                case 14:
                    return KK;
                case 15:
                    return CZ880;
                case 16:
                    return XIANSHI;
                case 17:
                    return XBANG;
                case 18:
                    return SENTER907;
                case 19:
                    return ALPS_KT45Q;
                case 20:
                    return Urovo_31;
                case 21:
                    return Urovo_31Q;
                case 22:
                    return K06SS_A;
                case 23:
                    return HANDEHUOER_13;
                case 24:
                    return SENTER907_PDA_T8939;
                case 25:
                    return ST908;
                case 26:
                    return ST907Ver2;
                default:
                    return NONE;

            }
        }
    }


    /**
     * Static, so one list is shared by every user of the class; it starts empty.
     */
    public static List<String> devicePaths = new ArrayList<>();
    /**
     * Protected and static, so subclasses and classes in the same package can read or replace it.
     */
    protected static String defaultPortPath = "/dev/ttyHSL0";
}
