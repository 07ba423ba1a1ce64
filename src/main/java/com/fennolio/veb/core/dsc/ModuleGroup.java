/*
 * Declares ModuleGroup, a public class with no fields or methods of its own.
 */
package com.fennolio.veb.core.dsc;

import java.io.*;
import java.util.*;

public class ModuleGroup {

}
