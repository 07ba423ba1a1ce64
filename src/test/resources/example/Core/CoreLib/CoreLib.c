int CoreLibVersion(void) { return 1; }
