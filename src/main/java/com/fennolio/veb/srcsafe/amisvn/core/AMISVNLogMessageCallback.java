/*
 * Collects, while a Subversion log is streamed through the javahl callback, which paths each named
 * patch touched and in which revision. Every message still reaches the wrapped callback, but only
 * revisions carrying a "Patch" revision property are recorded.
 */
package com.fennolio.veb.srcsafe.amisvn.core;

import org.tigris.subversion.svnclientadapter.ISVNLogMessageCallback;
import org.tigris.subversion.svnclientadapter.javahl.JhlLogMessageCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.types.ChangePath;

public class AMISVNLogMessageCallback extends JhlLogMessageCallback {
	// patch name -> (changed path -> revision)
	HashMap<String,HashMap<String, Long>> patchList = new HashMap<>();	
    public AMISVNLogMessageCallback(ISVNLogMessageCallback callback) {
        super(callback);
    }

    @Override
    public void singleMessage(Set<ChangePath> changedPaths, long revision, Map<String,byte[]> revprops, boolean hasChildren) {
    	// The wrapped callback sees every message first, whether or not it carries a patch
    	// property.
    	super.singleMessage(changedPaths, revision, revprops, hasChildren);
    	if(revprops!=null){
    		String revProp="";
    		try {
    			byte[] patch=revprops.get("Patch");
    			if(patch!=null){
    				revProp=new String(patch,"UTF8");
    			}
			} catch (UnsupportedEncodingException e) {				
				e.printStackTrace();
			}
    		// When the property is absent, revProp stays empty and addPatchDetails records nothing
    		// for this revision.
    		addPatchDetails(revProp,changedPaths,revision);
    	}    	
    }
    
    public void addPatchDetails(String revValue,
                            Set<ChangePath> changedPaths,long revision) {
    	HashMap<String, Long> pathMap = new HashMap<>();
    	for (ChangePath path : changedPaths) {
    		pathMap.put(path.getPath(),revision);
		}
    	if(!revValue.isEmpty()){
    		// A patch seen in several revisions merges its path maps, and a path changed again
    		// keeps the revision of the later call: a.c in r5 and then in r9 ends as 9.
    		if(patchList.containsKey(revValue)){
    			patchList.get(revValue).putAll(pathMap);
    		}else{
    			patchList.put(revValue, pathMap);
    		}    		
    	}
    }

    /**
     * Hands back the live map, so callers also see entries added by later log messages.
     */
    public HashMap<String,HashMap<String, Long>> getPatchDetails() {
        return patchList;
    }
}
