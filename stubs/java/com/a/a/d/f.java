// 代替捆绑的外部图片缓存库：只做 yongPlatform 调用的部分。
// Stands in for a bundled outside library, the image cache.
package com.a.a.d;

import java.io.File;

import android.content.Context;
import android.os.Environment;

public class f {
	private static final f a = new f();

	public static f a() {
		return a;
	}

	// 在外部存储下建立缓存目录
	public void a(Context context, String folder) {
		new File(Environment.getExternalStorageDirectory(), folder).mkdirs();
	}
}
