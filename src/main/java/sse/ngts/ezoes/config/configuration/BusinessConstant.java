/*
 * Gathers the fixed business codes used across the application as interface constants: instruction
 * codes, non-trading type codes and their one-character trade-type forms, buy/sell codes,
 * identifier widths, numeric error codes, request IDs, table column names with their positions,
 * ETF scaling factors and market names. It holds no state or methods. Classes use the values by
 * name, either qualified or by implementing the interface, and every field is implicitly public,
 * static and final.
 */
package sse.ngts.ezoes.config.configuration;

public interface BusinessConstant
{

    /**
     * Instruction codes are six-character strings, not numbers, so they are compared as text and
     * must keep their exact width.
     */
    public static final String CODE_DESIGNATION = "799999";
    public static final String CODE_DESIGNATION_CANCEL = "799998";

    public static final String CODE_ASH_PASSWORD_ACTIVATION = "799988";
    public static final String CODE_BSH_PASSWORD_ACTIVATION = "939988";

    public static final String CODE_REPO_CANCEL = "799996";

    public static final String CODE_SURPLUS_TRANSFER = "799981";
    public static final String CODE_SHARES_RETURN = "799982";

    public static final String CODE_COLLATERAL_TRANSFER = "799983";
    public static final String CODE_SHARES_TRANSFER = "799984";

    /**
     * Two-letter non-trading type codes. EC, ER, BD, BW and R1 to R4 also have a one-character
     * counterpart in the TRD_TYP constants below.
     */
    public static final String NON_TRD_TYPE_IS = "IS";
    public static final String NON_TRD_TYPE_IN = "IN";
    public static final String NON_TRD_TYPE_IE = "IE";
    public static final String NON_TRD_TYPE_IO = "IO";
    public static final String NON_TRD_TYPE_OV = "OV";
    public static final String NON_TRD_TYPE_CV = "CV";
    public static final String NON_TRD_TYPE_CR = "CR";
    public static final String NON_TRD_TYPE_R1 = "R1";
    public static final String NON_TRD_TYPE_R2 = "R2";
    public static final String NON_TRD_TYPE_R3 = "R3";
    public static final String NON_TRD_TYPE_R4 = "R4";
    public static final String NON_TRD_TYPE_OS = "OS";
    public static final String NON_TRD_TYPE_OC = "OC";
    public static final String NON_TRD_TYPE_OR = "OR";
    public static final String NON_TRD_TYPE_OD = "OD";
    public static final String NON_TRD_TYPE_OT = "OT";
    public static final String NON_TRD_TYPE_OF = "OF";

    public static final String NON_TRD_TYPE_EC = "EC";
    public static final String NON_TRD_TYPE_ER = "ER";
    public static final String NON_TRD_TYPE_WE = "WE";

    public static final String NON_TRD_TYPE_VT = "VT";

    public static final String NON_TRD_TYPE_BD = "BD";
    public static final String NON_TRD_TYPE_BW = "BW";

    public static final String NON_TRD_TYPE_FS = "FS";
    public static final String NON_TRD_TYPE_FC = "FC";

    /**
     * Each TRD_TYP value is the one-character form of the NON_TRD_TYPE with the same suffix. EC
     * becomes E, ER becomes F, BD becomes B and BW becomes D, so the character is not always the
     * first letter of the two-letter code.
     */
    public static final String TRD_TYP_EC = "E";
    public static final String TRD_TYP_ER = "F";
    public static final String TRD_TYP_BD = "B";
    public static final String TRD_TYP_BW = "D";

    /**
     * R1 to R4 map to the digits 1 to 4.
     */
    public static final String TRD_TYP_R1 = "1";
    public static final String TRD_TYP_R2 = "2";
    public static final String TRD_TYP_R3 = "3";
    public static final String TRD_TYP_R4 = "4";

    /**
     * These are char copies of the four lettered String codes above, for places where a single
     * char is compared, and they must be changed together with their String forms.
     */
    public static final char TRD_TYP_EC_CHAR = 'E';
    public static final char TRD_TYP_ER_CHAR = 'F';
    public static final char TRD_TYP_BD_CHAR = 'B';
    public static final char TRD_TYP_BW_CHAR = 'D';

    /**
     * B is also the value of TRD_TYP_BD, so a bare B cannot tell a buy side from that trade type
     * without knowing which field it came from.
     */
    public static final String BS_COD_BUY = "B";
    public static final String BS_COD_SELL = "S";

    /**
     * Fixed identifier widths, in characters.
     */
    public static final int PBU_ID_LENGTH = 5;
    public static final int TRADER_ID_LENGTH = 6;

    /**
     * All nine error values are distinct ints, so each one identifies a single case.
     */
    public static final int ERR_CODE_STATE_NOT_READY = 11246;
    public static final int ERR_CODE_NO_DESTINATION_TO_ROUTE = 10756;
    public static final int ERR_CODE_BACKEND_ARCH_ERROR = 508;
    public static final int ERR_CODE_BACKEND_APP_ERROR = 507;
    public static final int ERR_CODE_TXN_REJECTED = 13300;
    public static final int ERR_CODE_BOUNCE_BACK = 13306;
    public static final int ERR_CODE_BUSY_TXN_REJECT = 10008;
    public static final int ERR_CODE_ARCH_CS_BOUNCE_BACK = 13312;
    public static final int ERR_CODE_ORDER_RESUBMISSION = 11270;
    
    /**
     * Request IDs are three-digit strings, except RID_INQUIRE_GLOBAL_TIME_SCHEDULE, which is a
     * short and so cannot be matched against the others with String equals.
     */
    public static final String RID_NEW_ORDER = "106";
    public static final String RID_NEW_SHORT_ORDER = "338";
    public static final String RID_DEL_ORDER = "108";

    public static final String RID_DESIGNATION = "161";
    public static final String RID_CANCEL_DESIGNATION = "162";

    public static final String RID_NEW_NON_TRD_ORDER = "127";
    public static final String RID_DEL_NON_TRD_ORDER = "129";
    public static final String RID_NEW_IPO_TRD_ORDER = "130";
    public static final String RID_DEL_IPO_TRD_ORDER = "139";

    public static final String RID_NEW_ETF_TRD_ORDER = "144";

    public static final String RID_NEW_VOTE_ORDER = "196";
    public static final String RID_BOND_REGISTRATION = "195";
    public static final String RID_BOND_BD_BW = "330";

    public static final String RID_PASSWORD_ACTIVATION = "187";

    public static final short RID_INQUIRE_GLOBAL_TIME_SCHEDULE = 341;

    public static final String ORDER_PROCESSED = "P";

    public static final int FE_ERR_UNKNOWN_ERROR = 10000;

    /**
     * Request table column names: 14 entries, each with the same value as the response column of
     * the same suffix.
     */
    public static final String TBL_REQ_COL_REC_NUM = "rec_num";
    public static final String TBL_REQ_COL_DATE = "date";
    public static final String TBL_REQ_COL_TIME = "time";
    public static final String TBL_REQ_COL_REFF = "reff";
    public static final String TBL_REQ_COL_ACC = "acc";
    public static final String TBL_REQ_COL_STOCK = "stock";
    public static final String TBL_REQ_COL_BS = "bs";
    public static final String TBL_REQ_COL_PRICE = "price";
    public static final String TBL_REQ_COL_QTY = "qty";
    public static final String TBL_REQ_COL_STATUS = "status";
    public static final String TBL_REQ_COL_OWFLAG = "owflag";
    public static final String TBL_REQ_COL_ORDREC = "ordrec";
    public static final String TBL_REQ_COL_FIRMID = "firmid";
    public static final String TBL_REQ_COL_CHECKORD = "checkord"; 

    /**
     * Response table column names. Its 18 entries equal TABLE_ORDER_COL_SIZE, which is four more
     * than the request table: qty2, remark, status1 and teordernum.
     */
    public static final String TBL_RSP_COL_REC_NUM = "rec_num";
    public static final String TBL_RSP_COL_DATE = "date";
    public static final String TBL_RSP_COL_TIME = "time";
    public static final String TBL_RSP_COL_REFF = "reff";
    public static final String TBL_RSP_COL_ACC = "acc";
    public static final String TBL_RSP_COL_STOCK = "stock";
    public static final String TBL_RSP_COL_BS = "bs";
    public static final String TBL_RSP_COL_PRICE = "price";
    public static final String TBL_RSP_COL_QTY = "qty";
    public static final String TBL_RSP_COL_STATUS = "status";
    public static final String TBL_RSP_COL_QTY2 = "qty2";
    public static final String TBL_RSP_COL_REMARK = "remark";
    public static final String TBL_RSP_COL_STATUS1 = "status1";
    public static final String TBL_RSP_COL_TEORDERNUM = "teordernum";
    public static final String TBL_RSP_COL_OWFLAG = "owflag";
    public static final String TBL_RSP_COL_ORDREC = "ordrec";
    public static final String TBL_RSP_COL_FIRMID = "firmid";
    public static final String TBL_RSP_COL_CHECKORD = "checkord";    

    /**
     * Trade table column names, listed in the same order as the TABLE_TRADE_INDEX positions below.
     */
    public static final String TBL_TRD_COL_GDDM = "gddm";
    public static final String TBL_TRD_COL_GDXM = "gdxm";
    public static final String TBL_TRD_COL_BCRQ = "bcrq";
    public static final String TBL_TRD_COL_CJBH = "cjbh";
    public static final String TBL_TRD_COL_GSDM = "gsdm";
    public static final String TBL_TRD_COL_CJSL = "cjsl";
    public static final String TBL_TRD_COL_BCYE = "bcye";
    public static final String TBL_TRD_COL_ZQDM = "zqdm";
    public static final String TBL_TRD_COL_SBSJ = "sbsj";
    public static final String TBL_TRD_COL_CJSJ = "cjsj";
    public static final String TBL_TRD_COL_CJJG = "cjjg";
    public static final String TBL_TRD_COL_CJJE = "cjje";
    public static final String TBL_TRD_COL_SQBH = "sqbh";
    public static final String TBL_TRD_COL_BS = "bs";
    public static final String TBL_TRD_COL_MJBH = "mjbh";

    /**
     * TABLE_TRADE_COL_SIZE equals the number of trade column names and is one past the highest
     * trade index, 14.
     */
    public static final int TABLE_ORDER_COL_SIZE = 18;
    public static final int TABLE_TRADE_COL_SIZE = 15;

    /**
     * Zero-based position of each trade column. Adding a column means appending a name and an
     * index and raising TABLE_TRADE_COL_SIZE, all together.
     */
    public static final int TABLE_TRADE_INDEX_GDDM = 0;
    public static final int TABLE_TRADE_INDEX_GDXM = 1;
    public static final int TABLE_TRADE_INDEX_BCRQ = 2;
    public static final int TABLE_TRADE_INDEX_CJBH = 3;
    public static final int TABLE_TRADE_INDEX_GSDM = 4;
    public static final int TABLE_TRADE_INDEX_CJSL = 5;
    public static final int TABLE_TRADE_INDEX_BCYE = 6;
    public static final int TABLE_TRADE_INDEX_ZQDM = 7;
    public static final int TABLE_TRADE_INDEX_SBSJ = 8;
    public static final int TABLE_TRADE_INDEX_CJSJ = 9;
    public static final int TABLE_TRADE_INDEX_CJJG = 10;
    public static final int TABLE_TRADE_INDEX_CJJE = 11;
    public static final int TABLE_TRADE_INDEX_SQBH = 12;
    public static final int TABLE_TRADE_INDEX_BS = 13;
    public static final int TABLE_TRADE_INDEX_MJBH = 14;

    /**
     * ETF_FACTOR is 10 to the power ETF_FACTOR_SHIFT (1,000,000 = 10^6), so multiplying by it
     * moves the decimal point six places. ETF_ZJ_BASE is 10^8, two orders larger.
     */
    public static final int ETF_FACTOR_SHIFT = 6;
    public static final int ETF_FACTOR = 1000000;
    public static final int ETF_ZJ_BASE = 100000000;

    /**
     * Same strings as Configuration.MKT_ASHR and MKT_BSHR.
     */
    public static final String ASHR = "ASHR";
    public static final String BSHR = "BSHR";

    /**
     * Six-character instrument IDs; the non-trading one is letters rather than digits.
     */
    public static final String INSTR_ID_STANDARD_BOND = "888880";
    public static final String INSTR_ID_NON_TRADING = "NTROUT";

    public static final String TIME_SYNC_IND_YES = "Y";
    public static final String TIME_SYNC_IND_NO = "N";
}
