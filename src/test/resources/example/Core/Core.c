#include "Core.h"

const char *CoreBoardName(void) { return CORE_BOARD_NAME; }
