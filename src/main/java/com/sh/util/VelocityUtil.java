/*
 * Renders Velocity templates into files. One engine is configured once when the class loads. Each
 * generateFile call loads a template from the configured template folder on the classpath, merges
 * the context into memory, and writes the text as UTF-8 through FileUtil.
 */
package com.sh.util;

import com.sh.GlobalConstants;

import java.io.IOException;
import java.io.StringWriter;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * 模板生成文件，模板在jar内的模板目录中
 */
public class VelocityUtil {
	private static VelocityEngine engine = new VelocityEngine();

	static {
		// The classpath loader lets templates resolve from inside the jar; these properties are
		// set before init, which reads them.
		engine.setProperty(RuntimeConstants.RESOURCE_LOADER, "classpath");
		engine.setProperty("classpath.resource.loader.class", ClasspathResourceLoader.class.getName());
		engine.init();
	}

	/**
	 * 生成文件
	 * @param context 模板数据
	 * @param templateName 模板名
	 * @param outPath 输出路径
	 */
	public static void generateFile(VelocityContext context, String templateName, String outPath) throws IOException {
		Template template = engine.getTemplate(GlobalConstants.CONFIG_TEMPLATE_PATH + "/" + templateName, "UTF-8");
		StringWriter writer = new StringWriter();
		// The whole output is built in memory first, so a template error throws before the output
		// file is touched.
		template.merge(context, writer);
		FileUtil.writeFile(outPath, writer.toString());
	}
}
