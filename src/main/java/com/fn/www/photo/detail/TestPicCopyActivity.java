package com.fn.www.photo.detail;

import com.fn.www.photo.TestPicActivity;

import java.util.List;

/**
 * 选择图片 for description pictures: TestPicActivity filling BimpCopy. 完成 adds the selected
 * paths to BimpCopy.drr; the caller decodes them into BimpCopy.bmp when it comes back. At most 9
 * pictures in all, counting those already in BimpCopy.drr.
 */
public class TestPicCopyActivity extends TestPicActivity {

    @Override
    protected List<String> chosen() {
        return BimpCopy.drr;
    }
}
