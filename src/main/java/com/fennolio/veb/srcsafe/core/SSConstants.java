/*
 * Holds the shared int codes and string keys used by the source-control layer. They fall into
 * families: menu action ids, status and item bit flags, error codes, dialog results, flag masks
 * and option keys. The one method, getActionID, turns a menu action id string into one of the ID_
 * action codes. Every field is static, and all but SCAN_REPORT are final, so the class keeps no
 * instance state and needs no call order. A value only means something inside its own family: the
 * number 2 is ID_CANCEL, SS_STATUS_ON_SRCSAFE and COPY_ERR at once.
 */
package com.fennolio.veb.srcsafe.core;

/**
* This class provides various constants which are common for all source safe types.
*/
public  class SSConstants {

	// SS API 
	public static final int ID_SET_PRIVATE     = 10 ;
	/**
	 * These static final ints are compile-time constants, so other classes compile the values into
	 * their own code. A changed value here reaches them only after they are recompiled too.
	 */
	public static final int ID_SET_PRIVATE_TO_FLAVOR = 20 ;
	public static final int ID_SET_AS_BOARD_FLAVOR = 30 ;
	
	/**
	 * Action IDs go up in steps of 10. getActionID returns these values.
	 */
	public static final int ID_ADD_TO_SS       = 40 ;
	public static final int ID_DEL_FROM_SS     = 50 ;
	public static final int ID_CHECK_OUT       = 60 ;
	public static final int ID_CHECK_IN        = 70 ;
	public static final int ID_UNDO_CHECK_OUT  = 80 ;
	public static final int ID_GET_LATEST_VERSION = 90 ;
	public static final int ID_GET_BY_LABEL    = 100;

	public static final int ID_UPDATE_BY_LABEL = 110 ;
	public static final int ID_SHOW_HISTORY    = 120 ;
	public static final int ID_SHOW_DIFF       = 130 ;
	public static final int ID_CHANGE_WORKING_PATH = 140 ;
	public static final int ID_LABEL = 150 ;
	public static final int ID_CHECK_IS_DIFF = 160 ;
	public static final int ID_REFRESH_STATUS = 170 ;
	
		
	/**
	 * The action ids jump here from 170 to 190, so no ID_ constant holds 180. The same happens at
	 * 340 and at 470 further down.
	 */
	public static final int ID_FILE_STATUS_CHECK = 190 ;
	public static final int ID_DIFF_CHECK_LATEST = 200 ;
	public static final int ID_DIFF_CHECK_LABELLED = 210 ;
	public static final int ID_CHECK_FOR_LATEST_UPDATES = 220 ;
	public static final int ID_CHECK_FOR_MISSING_FILES = 230 ;
	public static final int ID_FILES_REPORT = 240 ;
	public static final int ID_SET_WORKING_PATH = 250 ;
	public static final int ID_LOCATE_WORK_COMP = 260 ;
	public static final int ID_UPLOAD_COMPONENT = 270 ;
	public static final int ID_GENERATE_REPORT = 280 ;
	public static final int ID_DISCONNECT_PROJ = 290 ;
	public static final int ID_DISCONNECT_ALL = 300; 
	
	public static final int ID_CHOOSE_PROJECT = 310 ;
	public static final int ID_AMISVN_CONNECT = 320 ;
	public static final int ID_AMISVN_DISCONNECT = 330 ;
	
	public static final int ID_RENAME_FILE = 350 ;
	
	public static final int ID_EVALUATE_DEPENDENCY_EXPRESSION = 360 ;
	public static final int ID_EDIT_DEPENDENCY_EXPRESSION = 370 ;
	public static final int ID_PULL_PATCHES = 380 ;
	public static final int ID_PUSH_PATCHES = 390 ;
	public static final int ID_SS_PATCH_REPORT = 400;
	/**
	 * At 530 this id lies outside the 400s run around it, just above the SS_LOGIN_ codes 500 to
	 * 520. No other constant in the class uses 530.
	 */
	public static final int ID_LOCAL_PATCH_REPORT = 530;
	public static final int ID_PUBLISH_PATCHES = 410;
	public static final int ID_COO = 420;
	
	public static final int ID_SSADD_DIR = 430;
	
	public static final int ID_DISCOVER_PATCHES = 440;
	public static final int ID_PULL_PATCHES_LOCAL = 450;
	public static final int ID_OVERRIDE_DIFFERENCE = 460 ;
	public static final int ID_DISCOVER_BY_PATCH = 480;
	public static final int ID_EXPORT_PATCHES_LOCAL = 490;
	public static final int ID_EXPORT_TO_ORG_MOD = 540;
	
	///Databases
	public static final int MIRROR_DATABASE = 1;
	/**
	 * The master database is the zero value, which is also the default of an int field that has
	 * never been assigned.
	 */
	public static final int MASTER_DATABASE = 0;

	/**
	 * source control types supported by VEB
	 */

	public static final String RSS_TYPE = "RSS";
	/**
	 * These type tags are compared as plain strings. VSS_TYPE's value is "SS", which is the text
	 * before the colon in SS_ENGINE_PREFIX, and FILE_TYPE matches FILE_ENGINE_PREFIX without its
	 * colon.
	 */
	public static final String AMISVN_TYPE = "AMISVN";
	public static final String CC_TYPE = "CC";
	public static final String PVCS_TYPE = "PVCS";
	public static final String VSS_TYPE = "SS";
	public static final String LEGACY_RSS_TYPE = "LRSS";
	public static final String FILE_TYPE = "file";
	public static final String COMPONENT_TYPE = "COMPONENT";
	

	/**
	 * The value already starts with a slash, so plain concatenation such as base + COO_ROOT_DIR
	 * yields base + "/COO" with no separator to add.
	 */
	public static final String COO_ROOT_DIR = "/COO";

	public static final String COO_MASTER = "COOMaster.txt";
	public static final String COO_MASTER_PROPERTIES = "COOMaster.properties";

	// Server login ids
	public static final int SS_LOGIN_DB_NAME = 500 ;
	/**
	 * The login ids continue the step of 10 from 500 to 520 and do not collide with any ID_ action
	 * code in this class.
	 */
	public static final int SS_LOGIN_USER     = 510 ;
	public static final int SS_LOGIN_PASSWORD = 520 ;

	/**
	 * SSFLAGS
	 */
	public static final int SS_STATUS_ERROR            = 0  ;
	/**
	 * The non-zero values up to 32 are distinct powers of two (1, 2, 4, 8, 32), so several can be
	 * OR-ed into one int and tested with a mask. SS_STATUS_ERROR is 0, so it can only be
	 * recognised by equality.
	 */
	public static final int SS_STATUS_NOT_ON_SRCSAFE                    = 1  ;
	public static final int SS_STATUS_ON_SRCSAFE  = 2;

	public static final int SS_STATUS_CHECKED_OUT      = 4  ;
	public static final int SS_STATUS_CHECKED_OUT_ON_ME= 8  ;

	public static final int SS_STATUS_IS_PRIVATE       = 32 ;

	/**
	 * These two are not single bits: 17 = 16 + 1 and 18 = 16 + 2. A mask test for NOT_ON_SRCSAFE
	 * (1) is therefore also true for SS_STATUS_FILE, and a test for ON_SRCSAFE (2) is also true
	 * for SS_STATUS_PROJECT; compare them by equality.
	 */
	public static final int SS_STATUS_FILE             = 17 ;
	public static final int SS_STATUS_PROJECT          = 18 ;


	public static final int SS_ASK_OVERRIDE          = 1;
	public static final int SS_SEARCH_OVERRIDE = 2;

	//Error codes

	public static final int SS_NO_ERR                  = 0  ;
	/**
	 * The codes in this error family are not consecutive: 0, 1, 3, 8, then 19 and 14 further down.
	 * Code that checks them must match each value, not a range.
	 */
	public static final int SS_ERR_SRC_SAFE            = 1  ;
	public static final int SS_ERR_WRONG_CHECK_SUM     = 3  ;

	public static final int SS_ERR_AUTHENTICATION      = 8  ;
	
	//RSS Error code	
	public static final int SS_ERR_ENHANCED_SECURITY = 19;
	//Stage of history
	public static final int SSHISTORY_TO_GET			 = 1;
	public static final int SSHISTORY_TO_SELECT			 = 2;
	//VSS error codes
	public static final int SS_ERR_RAP_DOMAIN_AUTHENTICATION_ERROR = 14;
	public static final int SS_DEFINE_NEW_SECURITY = 2;
	
	/**
	 * These three are sequential plain values, not bits. The SS_STATUS_ and SS_ITEM_TYPE_ families
	 * describe the checked-out states with different numbers (4 and 8, 0x2 and 0x4), so a value
	 * from one family must not be tested against another.
	 */
	public static final int SS_FILE_NOTCHECKEDOUT	 = 0  ;
	public static final int SS_FILE_CHECKEDOUT		 = 1  ;
	public static final int SS_FILE_CHECKEDOUT_ME	 = 2  ;

//VSS dialog and flag code
	public static final int ID_OK                      = 1  ;
	/**
	 * The dialog results run from 1 to 9 with no 0 entry, so a zero result never matches any of
	 * them.
	 */
	public static final int ID_CANCEL                  = 2  ;
	public static final int ID_ABORT                   = 3  ;
	public static final int ID_RETRY                   = 4  ;
	public static final int ID_IGNORE				   = 5;
	public static final int ID_YES				       = 6;
	public static final int ID_NO					   = 7;
	public static final int ID_YESALL                  = 8;
	public static final int ID_IGNOREALL               = 9;


	/**
	 * The flags form groups of adjacent bits that can be OR-ed across groups. Within a group one
	 * value may be the union of two others, so test a group by masking with its union value and
	 * comparing, not by testing one bit.
	 */
	public static final int VSSFLAG_USERRONO		 = 0x0001	   ;
	public static final int VSSFLAG_USERROYES		 = 0x0002	   ;
	public static final int VSSFLAG_TIMENOW			 = 0x0004	   ;
	public static final int VSSFLAG_TIMEMOD			 = 0x0008	   ;
	/**
	 * 0x000C is 0x0004 | 0x0008, so (flags & VSSFLAG_TIMENOW) != 0 is also true when TIMEUPD is
	 * set.
	 */
	public static final int VSSFLAG_TIMEUPD			 = 0x000C	   ;
	public static final int VSSFLAG_EOLCR			 = 0x0010	   ;
	public static final int VSSFLAG_EOLLF			 = 0x0020	   ;
	/**
	 * 0x0030 is 0x0010 | 0x0020, so EOLCRLF sets both the EOLCR and EOLLF bits.
	 */
	public static final int VSSFLAG_EOLCRLF			 = 0x0030	   ;
	public static final int VSSFLAG_REPASK			 = 0x0040	   ;
	public static final int VSSFLAG_REPREPLACE		 = 0x0080	   ;
	/**
	 * REPSKIP 0xC0 is 0x40 | 0x80, while REPMERGE below takes a separate bit, 0x100.
	 */
	public static final int VSSFLAG_REPSKIP			 = 0x00C0	   ;
	public static final int VSSFLAG_REPMERGE		 = 0x0100	   ;
	public static final int VSSFLAG_CMPFULL			 = 0x0200	   ;
	public static final int VSSFLAG_CMPTIME			 = 0x0400	   ;
	/**
	 * CMPCHKSUM 0x600 is CMPFULL 0x200 | CMPTIME 0x400.
	 */
	public static final int VSSFLAG_CMPCHKSUM		 = 0x0600	   ;
	public static final int VSSFLAG_CMPFAIL			 = 0x0800	   ;
	public static final int VSSFLAG_RECURSNO		 = 0x1000	   ;
	public static final int VSSFLAG_RECURSYES		 = 0x2000	   ;
	public static final int VSSFLAG_FORCEDIRNO		 = 0x4000	   ;
	public static final int VSSFLAG_FORCEDIRYES		 = 0x8000	   ;
	public static final int VSSFLAG_KEEPNO			 = 0x10000  ;
	public static final int VSSFLAG_KEEPYES			 = 0x20000  ;
	public static final int VSSFLAG_DELNO			 = 0x40000  ;
	public static final int VSSFLAG_DELYES			 = 0x80000  ;
	/**
	 * 0xC0000 is DELNO 0x40000 | DELYES 0x80000.
	 */
	public static final int VSSFLAG_DELNOREPLACE	 = 0xC0000  ;
	public static final int VSSFLAG_BINTEST			 = 0x100000 ;
	public static final int VSSFLAG_BINBINARY		 = 0x200000 ;
	/**
	 * BINTEXT 0x300000 is BINTEST 0x100000 | BINBINARY 0x200000.
	 */
	public static final int VSSFLAG_BINTEXT			 = 0x300000 ;
	public static final int VSSFLAG_DELTAYES		 = 0x400000 ;
	public static final int VSSFLAG_DELTANO			 = 0x800000 ;
	public static final int VSSFLAG_UPDASK			 = 0x1000000;
	public static final int VSSFLAG_UPDUPDATE		 = 0x2000000;
	/**
	 * UPDUNCH 0x3000000 is UPDASK 0x1000000 | UPDUPDATE 0x2000000.
	 */
	public static final int VSSFLAG_UPDUNCH			 = 0x3000000;
	public static final int VSSFLAG_GETYES			 = 0x4000000;
	public static final int VSSFLAG_GETNO			 = 0x8000000;
	public static final int VSSFLAG_CHKEXCLUSIVEYES	 = 0x10000000 ;
	public static final int VSSFLAG_CHKEXCLUSIVENO	 = 0x20000000 ;
	/**
	 * 0x40000000 is bit 30, the highest bit used here. The next bit, 0x80000000, is the sign bit
	 * of a Java int, and an int constant with it set would be negative.
	 */
	public static final int VSSFLAG_HISTIGNOREFILES	 = 0x40000000 ;

	//for file status

	public static final int SS_VSSFILESTATUS_VSSFILE_NOTCHECKEDOUT	 = 0x200;
	public static final int SS_VSSFILESTATUS_VSSFILE_CHECKEDOUT		 = 0x20a;
	public static final int SS_VSSFILESTATUS_VSSFILE_CHECKEDOUT_ME	 = 0x214;

	//Threads for Progress Dialog
	public static final int SSTYPE_THREAD_CHECKOUT = 710;
	public static final int SSTYPE_THREAD_ADD = 720;
	public static final int SSTYPE_THREAD_UNDOCHECKOUT = 730;
	public static final int SSTYPE_THREAD_GET = 740;
	public static final int SSTYPE_THREAD_CHECKIN = 750;
	public static final int SSTYPE_THREAD_GETBYLABEL = 760;
	public static final int SSTYPE_THREAD_REMOVE = 770;

	///////////////////////////////////////
	////// File Types ////////////////
	//////////////////////////////////////
		public static final int SS_ITEM_TYPE_FILENOTONSS    = 0x0;
		/**
		 * Apart from FILENOTONSS, which is 0 and so can only be matched by equality, each item
		 * type is one bit and can be combined with OR.
		 */
		public static final int SS_ITEM_TYPE_FILETYPE       = 0x1;
		public static final int SS_ITEM_TYPE_FILEOUT        = 0x2;
		public static final int SS_ITEM_TYPE_FILEOUTME      = 0x4;
		public static final int SS_ITEM_TYPE_PROJTYPE       = 0x8;
		public static final int SS_ITEM_TYPE_DELETED        = 0x100;
		/**
		 * 0xFFFF covers bits 0 to 15, which includes every item-type bit above: 0x1, 0x2, 0x4, 0x8
		 * and 0x100.
		 */
		public static final int SS_ITEM_TYPE_ALL        = 0xFFFF;


	/**
	 * The label codes come in two groups stepping by 10: 910 to 930 and 940 to 960.
	 */
	public final static int SSLABELCODE_NO_LABEL = 910;
	public final static int SSLABELCODE_HAS_OWNED_LABEL = 920;
	public final static int SSLABELCODE_HAS_LABEL = 930;
	
	public final static int SSLABELCODE_LABEL_PROJECT = 940;
	public final static int SSLABELCODE_LABEL_COMPONENT = 950;
	public final static int SSLABELCODE_LABEL_FILE = 960;
	
	///////////////////////////////////////
	////// SourceSafeTree Constants ////////////////
	//////////////////////////////////////
	
	public static final int SS_TREE_SHOWFILES = 1;
	public static final int SS_TREE_FILESONLY = 2;
	
	///////////////////////////////////////
	////// EIP Categories ////////////////
	//////////////////////////////////////
	
	public static final String SS_EIP_CATEGORY_DEFECT = "Defect";
	public static final String SS_EIP_CATEGORY_ENHANCEMENT = "Enhancement";
	public static final String SS_EIP_CATEGORY_FEATUREREQ = "Function Request";
	public static final String SS_EIP_CATEGORY_MINORFUNC    = "Minor Function";
	public static final String SS_EIP_CATEGORY_SIGHTING = "Sighting";
	public static final String SS_EIP_CATEGORY_INQUIRY = "Inquiry";
	public static final String SS_EIP_CATEGORY_MAJORFUNC    = "Major Function";
	
	//////////////////////////////////////
	/////// EIP Priorities //////////////
	/////////////////////////////////////
		
	public static final int SS_EIP_CHECKIN_BUGFIX = 911;
	public static final int SS_EIP_CHECKIN_IMPROVEMENT = 921;
	public static final int SS_EIP_CHECKIN_NEWFEATURE = 931;
	public static final	int SS_EIP_CHECKIN_SPECUPDATE = 941;
	public static final int SS_EIP_CHECKIN_DEFAULT = 951;
	
	////////////////////////////////////////////
	// pop up menu Constants                  //
	////////////////////////////////////////////
	public static final int checkAdd = 0;
	/**
	 * The pop-up menu values run 0 to 3 as a plain sequence, not as bits.
	 */
	public static final int checkAddFile = 1;
	public static final int checkRemove = 2;
	
	public static final int checkChange = 3;
 	 
	
	/**
	 * These six values are distinct single bits from 0x1 to 0x20 and can be combined. For example,
	 * MAKE_CIF_PRIVATE | CHANGE_VEB_PATH gives 0x5, and masking 0x5 with each flag recovers just
	 * those two.
	 */
	public static final int MAKE_CIF_PRIVATE = 0x1;
	public static final int ADD_FILE_TO_FLAVOR = 0x2;
	public static final int CHANGE_VEB_PATH = 0x4;
	public static final int CHANGE_CIF_PATH = 0x8;
	public static final int DO_NOT_ADD_FILES = 0x10;
	public static final int CREATE_SS_PATH = 0x20;
	

	//Command Keys for CheckIn Information
	public static final String CHKIN_TAG = "[TAG]";
	/**
	 * Each key is a literal word wrapped in square brackets, brackets included, so text matched
	 * against it must contain the brackets too.
	 */
	public static final String CHKIN_CATEGORY = "[Category]"; 
	public static final String CHKIN_SEVERITY = "[Severity]";
	public static final String CHKIN_SYMPTOM = "[Symptom]";
	public static final String CHKIN_ROOTCAUSE = "[RootCause]";
	public static final String CHKIN_SOLUTION = "[Solution]";
	 
	public static final String CHKIN_DESCRIPTION = "[Description]";
	
	public static final String CHKIN_FILES = "[Files]";
	
	public static final String AMI_COPYRIGHT = "AMI Copyright";
	public static final String CONTRACT_CONTROLLED = "Contract Controlled"; 
	public static final String THIRDPARTY_LICENSE = "Third Party Licensing";

	//Action names in the history entries
	public static final String SS_ACT_CHECKIN = "Checked in";
	public static final String SS_ACT_MODIFIED = "Modified";
	public static final String SS_ACT_ADD = "Added";
	public static final String SS_ACT_CREATE = "Created";
	public static final String SS_ACT_LABEL = "Labeled";
	public static final String SS_ACT_DELETE = "Deleted";
	public static final String SS_ACT_DESTROYED = "Destroyed";
	
	public static final String SRCSAFE_VERSION_STR = "SrcSafeVersion";
	/**
	 * The length equals SRCSAFE_VERSION_STR's character count: "SrcSafeVersion" is 3 + 4 + 7 = 14
	 * characters. Changing either value without the other breaks that match.
	 */
	public static final int SRCSAFE_VERSION_LENGTH = 14;
	
	public static final String FILE_ENGINE_PREFIX = "file:";
	/**
	 * Each prefix is a type tag followed by a colon: "file:" from FILE_TYPE and "SS:" from
	 * VSS_TYPE.
	 */
	public static final String SS_ENGINE_PREFIX = "SS:";
	
	/**
	 * These keys all begin with "ToolsOptions" followed by a section word such as Editor,
	 * Workspace or SourceControl. They are exact strings, so any spelling change here changes the
	 * key itself.
	 */
	public static final String DIFFTOOL_ENABLED = "ToolsOptionsEditorDifferenceToolEnabled";
	public static final String DIFFTOOL_NAME = "ToolsOptionsEditorDifferenceToolName";
	public static final String DIFFTOOL_ARGS = "ToolsOptionsEditorDifferenceToolArguments";
	
	public static final String EDITOR_TOOLNAME = "ToolsOptionsEditorEditorName";
	public static final String EDITOR_ARGUMENTS = "ToolsOptionsEditorEditorArguments";
	public static final String EDITOR_ENABLED = "ToolsOptionsEditorEditorEnabled";
	
	public static final String EIPSERVER_ADDRESS = "ToolsOptionsWorkspaceEIPServerAddress";
	
	public static final String SHOW_COO_WARNING = "ToolsOptionsSourceControlShowCOOWarning";
	public static final String SHOW_OVERRIDDEN_FILE_CHECK_IN_WARNING = "ToolsOptionsSourceControlShowCheckInWarning";
	public static final String IP_PORT_DEFAULT = "ToolsOptionsSourceControlIPPortDeflt";
	public static final String CHECK_AND_LOG_FILE_CASE = "ToolsOptionsSourceControlCheckAndLogFileCase";
	
	public static final String RSC_USE_PROXY = "ToolsOptionsSourceControlRSCUseProxy";
	public static final String RSC_PROXY = "ToolsOptionsSourceControlRSCProxy";
	public static final String RSC_PORT = "ToolsOptionsSourceControlRSCPort";
	public static final String RSC_USER = "ToolsOptionsSourceControlRSCUser";
	public static final String RSC_PASSWROD = "ToolsOptionsSourceControlRSCPassword";
	
	public static final String ENTERPRISE_PORTAL_ADDRESS = "ToolsOptionsWorkspacePortalAddress";
	
	public static final String SHOW_SSADD_DIR_WARNING = "ToolsOptionsSourceControlShowAddWarning";
	
	public static final String SKIP_MULTIPLE_CHECKIN = "ToolsOptionsSourceControlMultipleCheckin";
	
	public static final String RUN_VIRUS_SCAN = "ToolsOptionsSourceControlRunVirusScan";
	public static final String VIRUS_TOOL_NAME = "ToolsOptionsSourceControlVirusToolName";
	
	/**
	 * Unlike its neighbours this field is not final. Any code can reassign it, and because it is
	 * not a compile-time constant, readers see its current value at run time.
	 */
	static public String SCAN_REPORT ="ScanReport";
	
	public static final String  CONFIRM_FILE_OVERWRITE =  "ToolsOptionsEditorConfirmFileOverwrite";
	
	public static final String ENFORCE_AMI_LABEL =  "ToolsOptionsSourceControlEnforceAMILabel";
	
	//Error Level constants
	public static final int ERR_LEVEL_OK = 0;
	public static final int ERR_LEVEL_FATAL = 1;
	public static final int ERR_LEVEL_WARNING = 2;
	
	/**
	 * The copy results are plain values 0 to 3, with COPY_OK as 0.
	 */
	public static final int COPY_OK      = 0;
	public static final int COPY_SKIP    = 1;
	public static final int COPY_ERR     = 2;
	public static final int COPY_OVR     = 3;
	
	/// Item Type
	public static final int VSSITEM_PROJECT = 0;  //Project file type
	/**
	 * The item kinds here use 0 for project and 1 for file. They are not the same numbers as
	 * SS_ITEM_TYPE_PROJTYPE (0x8) or SS_STATUS_PROJECT (18).
	 */
	public static final int VSSITEM_FILE = 1;		 /// Normal file type
	
	public static final String CACHE_FOLDER_NAME = "VeB_Cache";
	
	public static final int OPEN_PROJECT_ACTION = 0x1;
	
	public static final int AMISVN_TRUNK_ACCESS = 0x1;
	public static final int AMISVN_TAG_ACCESS 	= 0x2;
	/**
	 * 0x3 is 0x1 | 0x2, so DIRECT_ACCESS is not a separate bit. A mask test for trunk or tag
	 * access would also match it, so compare these values by equality.
	 */
	public static final int AMISVN_DIRECT_ACCESS = 0x3;
	public static final int AMISVN_THIRD_PARTY_ACCESS = 0x4;
	
	public static final String COO_DELIMITER = ",";
	public static final String COO_STRING = "COO";
	public static final String DEFAULT_COO ="(C)AMI";
	
	public static final int PATCH_MANAGEMENT_SYSTEM = 10;
	public static final String AMISVN_PATCH_FOLDER = "Patches";
	public static final String AMISVN_SEC_PATCH_FOLDER = "SP";
	public static final String AMISVN_DELTA_PATCH_FOLDER = "Delta";
	public static final String PUBLISH_PATCH = ";Published";
	/**
	 * The extension includes its leading dot, so it is appended directly: "base" +
	 * PATCH_FILE_EXTENSION gives "base.patch".
	 */
	public static final String PATCH_FILE_EXTENSION = ".patch";
	public static final String INTERNAL_LABEL = "(INT)";
	public static final String AMISVN_EIP_PATCH_FOLDER = "EIP";
	public static final String AMISVN_TAG_PATCH_FOLDER = "TAG";
	public static final String MASTER_PATCH_PROPERTY = "PATCH_FILE";
	public static final String LAST_SECURITY_ID = "SEC_ID";
	/**
	 * The value ends in an underscore, so a name appended directly follows it: "Master_" + "x"
	 * gives "Master_x".
	 */
	public static final String MASTER_FILE = "Master_";
	public static final String LICENSE_KEY = "License";
	public static final String AMISVN_INTERNAL_TRUNK = "trunk";
	public static final String AMISVN_EXTERNAL_TRUNK = "tags";
	public static final String COMPARE_TO_GENERIC_COPY = "Compare to generic copy";
	public static final String COMPARE_TO_OVERRIDDEN_COPY = "Compare to overridden copy";
	
	public static final String AMIURL = "http://www.vendor.example";
	/**
	 * The value ends with a query parameter name and "=", so text appended to it becomes that
	 * parameter's value. Reserved characters in the appended text need URL encoding.
	 */
	public static final String DEPENDENCY_URL = "https://portal.vendor.example/_layouts/15/CUSTOMER_PORTAL/APTIOVCOMPONENTGUIDEXML.aspx?SvnLocation=";
	
	public static final String MANDATORY_CHECK_FOR_CHECKIN_AND_LABEL = "ToolsOptionsSourceControlMandatoryCheckForCheckinAndLabelling";
	
	/**
	 * Maps a menu action id string to its ID_ code by testing it against a fixed chain of literal
	 * ids, returning the first match or -1. A null argument throws NullPointerException, because
	 * the first test calls a method on actionID.
	 */
	public static int getActionID(String actionID) {
		// -1 is the result when nothing matches. Every ID_ constant in the class is positive, so
		// -1 cannot be mistaken for a real action.
		int ID = -1;
		// Only this first id is matched with equalsIgnoreCase. Every later id must match exactly,
		// case included.
		if ( actionID.equalsIgnoreCase("com.fennolio.veb.ui.menu.project.sourcecontrol.addtosourcecontrol") ) {
			ID = ID_ADD_TO_SS;
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.setprivate") ) {
			ID = ID_SET_PRIVATE ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.setprivatetoflavor") ){
			ID = ID_SET_PRIVATE_TO_FLAVOR ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.overridedifferent") ) {
			ID = ID_OVERRIDE_DIFFERENCE ;
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.setasboardflavor") ){
			ID = ID_SET_AS_BOARD_FLAVOR ;  
		}else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.delfromsourcecontrol") ) {
			ID = ID_DEL_FROM_SS ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.checkout") ) {
			ID = ID_CHECK_OUT ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.checkin") ) {
			ID = ID_CHECK_IN ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.undocheckout") ){
			ID = ID_UNDO_CHECK_OUT ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.getlatestversion") ){
			ID = ID_GET_LATEST_VERSION ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.updatebylabel") ){
			ID = ID_UPDATE_BY_LABEL ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.showhistory") ){
			ID = ID_SHOW_HISTORY ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpush") ){
			ID = ID_PULL_PATCHES ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpushlocal") ){
			ID = ID_PULL_PATCHES_LOCAL ;  
		}  else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.exportpatch") ){
			ID = ID_EXPORT_PATCHES_LOCAL ;  
		}  else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.exporttoorgmod") ){
			ID = ID_EXPORT_TO_ORG_MOD ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.push") ){
			ID = ID_PUSH_PATCHES ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.publishpatch") ){
			ID = ID_PUBLISH_PATCHES ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverpatch") ){
			ID = ID_DISCOVER_PATCHES ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverbypatchid") ){
			ID = ID_DISCOVER_BY_PATCH ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.showdifferences") ){
			ID = ID_SHOW_DIFF ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.changeworkingpath") ){
			ID = ID_CHANGE_WORKING_PATH ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.label") ){
			ID = ID_LABEL ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.checkisdifferent") ){
			ID = ID_CHECK_IS_DIFF ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.refreshstatus") ){
			ID = ID_REFRESH_STATUS ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvnconnect") ){
			ID = ID_AMISVN_CONNECT ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvndisconnect") ){
			ID = ID_AMISVN_DISCONNECT ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.filestatuscheck") ){
			ID = ID_FILE_STATUS_CHECK ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklatest") ){
			ID = ID_DIFF_CHECK_LATEST ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklabelled") ){
			ID = ID_DIFF_CHECK_LABELLED ;  
		}else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.checkforlatestupdates") ){
			ID = ID_CHECK_FOR_LATEST_UPDATES ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.checkformissingfiles") ){
			ID = ID_CHECK_FOR_MISSING_FILES ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.filesreport") ){
			ID = ID_FILES_REPORT ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.generatereport") ){
			ID = ID_GENERATE_REPORT ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.evaluatedepencyexpression") ){
			ID = ID_EVALUATE_DEPENDENCY_EXPRESSION ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.editdependencyexpression") ){
			ID = ID_EDIT_DEPENDENCY_EXPRESSION ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.setworkingpath") ){
			ID = ID_SET_WORKING_PATH ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.locateworkcomponent") ){
			ID = ID_LOCATE_WORK_COMP ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.uploadcomponent") ){
			ID = ID_UPLOAD_COMPONENT ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.disconnectproject") ){
			ID = ID_DISCONNECT_PROJ ;  
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.disconnectall") ){
			ID = ID_DISCONNECT_ALL ;
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.sourcecontrol.rename") ){
			ID = ID_RENAME_FILE ;
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.patchreport") ){
			ID = ID_SS_PATCH_REPORT ;
		} else if ( actionID.equals("com.fennolio.veb.ui.menu.project.projectmgmt.patchreportlocal") ){
			ID = ID_LOCAL_PATCH_REPORT ;
		}
		// Several ID_ codes, such as ID_GET_BY_LABEL and ID_COO, are never produced by this
		// method.
		return ID ;
	}
}
