/* Core.h as overridden by the Example board */
#define CORE_BOARD_NAME "Example"
