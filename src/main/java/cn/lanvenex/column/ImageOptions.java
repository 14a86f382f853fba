package cn.lanvenex.column;

import com.b.a.b.d_2;
import com.b.a.b.e_2;

public final class ImageOptions {

	public static final d_2 defaultOptions = new e_2().b()
			.a().c().d().e();
	public static final d_2 simpleOptions = new e_2().c().d().e();

}
