package com.fennolio.veb.core;

import java.io.*;
import java.util.*;

public interface IVeBBuildManager {

}
