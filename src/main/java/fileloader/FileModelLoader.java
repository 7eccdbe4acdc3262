/*
 * A Glide decoder that accepts every File and hands back that same File as the decoded resource,
 * with no reading or conversion.
 */
package fileloader;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class FileModelLoader implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(File file, int width, int height, Options options) {
        // Width, height and options are ignored, so each decode returns the input File unchanged
        // inside a FileFetcher.
        return new FileFetcher(file);
    }
    @Override
    public boolean handles(File file, Options options) {
        //Always handle the call
        return true;
    }
}
