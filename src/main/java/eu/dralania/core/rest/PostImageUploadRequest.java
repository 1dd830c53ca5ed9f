/*
 * Request carrying an image file and the target it belongs to, given as a type name and an id,
 * plus a flag for clearing the target.
 */
package eu.dralania.core.rest;

import java.io.File;
import java.util.HashMap;

public class PostImageUploadRequest extends ApiBaseRequest{

    public String    targetType;
    public int       targetId;
    public boolean targetClear;
    public File      file;

    public PostImageUploadRequest(int id , String type , int targetId , File file , boolean targetClear)
    {
        super( id );
        this.targetType = type;
        this.targetId = targetId;
        this.file = file;
        this.targetClear = targetClear;
    }

    public File getFile()
    {
        return file;
    }

    /**
     * Builds a new single-entry map on each call, with the type embedded in brackets in the key.
     * For type "user" and id 7 it yields target[user]=7.
     */
    public HashMap<String,Integer> getTarget(){
        HashMap<String,Integer> target = new HashMap<>();
        target.put("target["+this.targetType+"]",this.targetId);
        return target;
    }

    /**
     * Returns a Boolean boxed from the primitive field, so it is never null.
     */
    public Boolean isTargetClear(){
        return this.targetClear;
    }
}
