/*
 * Lays out a three-column grid of six promoted-app cells and checks the offsets
 * GridSpacingDecoration gives each cell with a spacing of 12, with and without the outer edges.
 */
package com.melvaza.chutkule.pictures.shayari.Util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvaza.chutkule.pictures.shayari.Model.AdsModel;
import com.melvaza.chutkule.pictures.shayari.adapter.AdsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    @Test
    public void spacingIsSplitEquallyWithAndWithoutOuterEdges() {
        Application app = RuntimeEnvironment.getApplication();
        List<AdsModel> apps = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            apps.add(new AdsModel());
        }
        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new GridLayoutManager(app, 3));
        grid.setAdapter(new AdsAdapter(app, apps));
        // A fixed 300 by 2000 measure and layout makes all six cells real child views, so
        // getChildAt can hand each one to the decoration.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 2000);
        assertEquals(6, grid.getChildCount());

        // left, top, right, bottom of each of the six cells, in two rows of three
        int[][] withEdges = {{12, 12, 4, 12}, {8, 12, 8, 12}, {4, 12, 12, 12}, {12, 0, 4, 12}, {8, 0, 8, 12}, {4, 0, 12, 12}};
        // With edges, outer sides get the full 12 and neighbours' facing sides add up to 12 (4+8,
        // 8+4). Without edges, outer sides and the first row's tops are 0 while facing sides still
        // add up to 12 (8+4, 4+8). Each cell then keeps 8 of width against 16 with edges.
        int[][] withoutEdges = {{0, 0, 8, 0}, {4, 0, 4, 0}, {8, 0, 0, 0}, {0, 12, 8, 0}, {4, 12, 4, 0}, {8, 12, 0, 0}};
        for (int i = 0; i < 6; i++) {
            assertEquals(new Rect(withEdges[i][0], withEdges[i][1], withEdges[i][2], withEdges[i][3]), offsets(grid, i, true));
            assertEquals(new Rect(withoutEdges[i][0], withoutEdges[i][1], withoutEdges[i][2], withoutEdges[i][3]), offsets(grid, i, false));
        }
    }

    private static Rect offsets(RecyclerView grid, int cell, boolean includeEdge) {
        Rect offsets = new Rect();
        new GridSpacingDecoration(3, 12, includeEdge).getItemOffsets(offsets, grid.getChildAt(cell), grid, null);
        return offsets;
    }
}
