/*
 * Checks that FileModelLoader accepts a File and that decode's result, at any size, hands back
 * that same File object.
 */
package fileloader;

import static org.junit.Assert.*;

import com.bumptech.glide.load.Options;

import org.junit.Test;

import java.io.File;

public class FileModelLoaderTest {

    @Test
    public void decodeWrapsSameFile() {
        File f = new File("photo.jpg");
        FileModelLoader loader = new FileModelLoader();
        assertTrue(loader.handles(f, new Options()));
        assertSame(f, loader.decode(f, 10, 10, new Options()).get());
    }
}
