package com.fennolio.veb.core;

import java.io.*;
import java.util.*;

public class SDLModel {

}
