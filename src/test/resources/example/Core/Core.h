/* Core.h */
#define CORE_BOARD_NAME "Generic"
