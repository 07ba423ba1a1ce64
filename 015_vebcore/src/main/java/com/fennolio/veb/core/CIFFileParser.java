package com.fennolio.veb.core;

import java.io.*;
import java.util.*;

public class CIFFileParser {

	public static boolean noDepend;
}
