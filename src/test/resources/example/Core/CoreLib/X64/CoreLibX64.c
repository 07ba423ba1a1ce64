/* CoreLibX64.c - the X64 part of CoreLib. */
int CoreLibX64(void)
{
	return 64;
}
