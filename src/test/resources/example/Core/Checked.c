/* Checked.c - two cppcheck findings: an array written past its end (line 10) and a leak (line 20). */
#include <stdlib.h>

int CoreCheckedSum(void)
{
	int values[4];
	int i;
	int sum = 0;
	for (i = 0; i <= 4; i++)
		values[i] = i;
	for (i = 0; i < 4; i++)
		sum += values[i];
	return sum;
}

void CoreCheckedBuffer(void)
{
	char *buffer = malloc(16);
	buffer[0] = 0;
}
