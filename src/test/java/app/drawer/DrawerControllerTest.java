package app.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.drawer.model.PrimaryDrawerItem;
import app.drawer.model.SecondaryDrawerItem;

@RunWith(RobolectricTestRunner.class)
public class DrawerControllerTest {

    @Test
    public void opensClosesAndSelectsWithListenersInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        List<String> calls = new ArrayList<>();
        DrawerController drawer = new DrawerBuilder().withActivity(activity)
            .addDrawerItems(new PrimaryDrawerItem().withName("One").withIdentifier(1),
                new SecondaryDrawerItem().withName("Two").withIdentifier(2)
                    .withOnDrawerItemClickListener((v, position, item) -> calls.add("item " + position)))
            .withOnDrawerItemClickListener((v, position, item) -> calls.add("drawer " + item.getIdentifier()))
            .withSelectedItem(1)
            .build();
        assertEquals(1, drawer.getSelectedId());

        assertFalse(drawer.isDrawerOpen());
        drawer.openDrawer();
        assertTrue(drawer.isDrawerOpen());
        drawer.closeDrawer();
        assertFalse(drawer.isDrawerOpen());

        drawer.selectItemById(2);
        assertEquals(Arrays.asList("item 1", "drawer 2"), calls);
        assertEquals(2, drawer.getSelectedId());

        calls.clear();
        drawer.selectPosition(-1, true);
        assertTrue(calls.isEmpty());
        assertEquals(-1, drawer.getSelectedId());
    }
}
