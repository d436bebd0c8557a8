package com.ats.stubs.elasticsearch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

/**
 * JVM agent (-javaagent:ats-stubs-1.0.jar) that lets ElasticSearch 0.20.6 start on JDK 9 and later,
 * in the node (ElasticSearchLauncher) and in the application's client alike. Its class
 * org.elasticsearch.monitor.jvm.JvmInfo reads RuntimeMXBean.getBootClassPath() in its static
 * initializer, which JDK 9+ always answers with UnsupportedOperationException, so no node or
 * client can be built. When JvmInfo is loaded, the agent points that one call at
 * RuntimeMXBean.getClassPath() (same descriptor, already referenced by the class): JvmInfo then
 * reports the class path as its informational "boot class path". Nothing else changes.
 */
public final class BootClassPathAgent implements ClassFileTransformer {

	private static final String CLASSE_ALVO = "org/elasticsearch/monitor/jvm/JvmInfo";
	private static final String DONO = "java/lang/management/RuntimeMXBean";

	public static void premain(String args, Instrumentation inst) {
		inst.addTransformer(new BootClassPathAgent());
	}

	@Override
	public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
			ProtectionDomain protectionDomain, byte[] classfileBuffer) {
		if (!CLASSE_ALVO.equals(className)) {
			return null;
		}
		return troca(classfileBuffer);
	}

	/**
	 * Rewrites the constant pool: the InterfaceMethodref RuntimeMXBean.getBootClassPath gets the
	 * NameAndType of getClassPath. Returns null (class unchanged) when either is missing.
	 */
	static byte[] troca(byte[] b) {
		int n = u2(b, 8);
		int[] pos = new int[n];
		int[] tag = new int[n];
		int p = 10;
		for (int i = 1; i < n; i++) {
			pos[i] = p;
			tag[i] = b[p] & 0xff;
			switch (tag[i]) {
			case 1: p += 3 + u2(b, p + 1); break;               // Utf8
			case 3: case 4: p += 5; break;                      // Integer, Float
			case 5: case 6: p += 9; i++; break;                 // Long, Double take two slots
			case 7: case 8: case 16: case 19: case 20: p += 3; break; // Class, String, MethodType, Module, Package
			case 15: p += 4; break;                             // MethodHandle
			default: p += 5; break;                             // refs, NameAndType, (Invoke)Dynamic
			}
		}
		int natClassPath = 0;
		int refBoot = 0;
		for (int i = 1; i < n; i++) {
			if (tag[i] == 12 && "getClassPath".equals(utf8(b, pos, u2(b, pos[i] + 1)))) {
				natClassPath = i;
			}
		}
		for (int i = 1; i < n; i++) {
			if (tag[i] == 11) {
				int classe = u2(b, pos[i] + 1);
				int nat = u2(b, pos[i] + 3);
				if (DONO.equals(utf8(b, pos, u2(b, pos[classe] + 1)))
						&& "getBootClassPath".equals(utf8(b, pos, u2(b, pos[nat] + 1)))) {
					refBoot = i;
				}
			}
		}
		if (natClassPath == 0 || refBoot == 0) {
			return null;
		}
		byte[] novo = b.clone();
		novo[pos[refBoot] + 3] = (byte) (natClassPath >> 8);
		novo[pos[refBoot] + 4] = (byte) natClassPath;
		return novo;
	}

	private static int u2(byte[] b, int p) {
		return ((b[p] & 0xff) << 8) | (b[p + 1] & 0xff);
	}

	private static String utf8(byte[] b, int[] pos, int indice) {
		int p = pos[indice];
		if ((b[p] & 0xff) != 1) {
			return null;
		}
		return new String(b, p + 3, u2(b, p + 1), java.nio.charset.StandardCharsets.UTF_8);
	}
}
