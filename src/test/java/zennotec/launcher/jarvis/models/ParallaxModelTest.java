/*
 * Checks how a ParallaxModel parsed by Gson turns its JSON path fields into the paths the app
 * loads, and which field supplies the thumbnail.
 */
package zennotec.launcher.jarvis.models;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ParallaxModelTest {

    /**
     * A fresh Gson parses each string, so each case sees only the fields it names.
     */
    private static ParallaxModel parse(String json) {
        return new Gson().fromJson(json, ParallaxModel.class);
    }

    @Test
    public void relativePathsBecomeCdnUrlsAndAbsoluteOnesStay() {
        // original_path is relative and gets the CDN base put in front; depth_path already has a
        // scheme and comes back unchanged.
        ParallaxModel model = parse("{\"_id\":\"a1\",\"original_path\":\"walls/a.jpg\","
                + "\"depth_path\":\"https://host.example/d.png\",\"is_paid\":true}");
        assertEquals("https://cdn.example/walls/a.jpg", model.getOriginalPath());
        assertEquals("https://host.example/d.png", model.getDepthPath());
        assertEquals(true, model.isPaid());
    }

    @Test
    public void thumbnailFallsBackToThumbnailThenOriginal() {
        // An empty thumbnail_path counts as absent, so thumbnail is used; with neither field the
        // original is used; with no fields at all the result is null.
        assertEquals("https://cdn.example/t.jpg",
                parse("{\"thumbnail_path\":\"\",\"thumbnail\":\"t.jpg\",\"original_path\":\"o.jpg\"}").getThumbnailPath());
        assertEquals("https://cdn.example/o.jpg", parse("{\"original_path\":\"o.jpg\"}").getThumbnailPath());
        assertNull(parse("{}").getThumbnailPath());
    }
}
