package com.ats.framework.util;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ClasspathUtil {

    private static final Logger logger = Logger.getLogger(ClasspathUtil.class);

    private static final String CHAVE_CLASSPATH = "java.class.path";

    private ClasspathUtil() {
    }

    /**
     * Esse método lista todos os jars que estão na classpath.
     * <p>
     *
     * @return Todos os arquivos .jar do classpath, ou seja, todos os jars da aplicação.
     */
    public static File[] listaJarsClassPath() {

        logger.debug("Entrando em listaJarsClassPath()");

        final List<File> arquivos = new ArrayList<File>();

        final String cp = System.getProperty(CHAVE_CLASSPATH);

        // Entries are split on the platform path separator. A file entry counts only if its name ends in .jar. A directory
        // contributes only the .jar files directly inside it, not those in subfolders. Entries
        // that don't exist are skipped.
        for (String s : cp.split(File.pathSeparator)) {
            final File file = new File(s);
            if (file.exists()) {
                if (file.isDirectory()) {
                    for (File sub : file.listFiles()) {
                        if (sub.exists() && sub.isFile() && sub.getName().endsWith(".jar")) {
                            arquivos.add(sub);
                        }
                    }
                } else {
                    if (file.getName().endsWith(".jar")) {
                        arquivos.add(file);
                    }
                }
            }
        }

        // Order follows the classpath, and a jar reached twice appears twice.
        return arquivos.toArray(new File[arquivos.size()]);
    }

    /**
     * Esse metodo retorna o arquivo da classe principal (que contém o método main).
     * <p>
     *
     * @return Um objeto File contendo o caminho da classe principal.
     */
    public static File obtemJarPrincipal() {
        final Class<?> classe;

        try {
            final String nome = nomeClassePrincipal();
            if (nome == null) {
                logger.warn("Classe principal não encontrada.");
                return null;
            }
            classe = Class.forName(nome);
        } catch (final ClassNotFoundException e) {
            logger.warn("Classe principal não encontrada.", e);
            return null;
        }

        // The location is the jar, or the class directory, the main class was loaded from. A null
        // code source gives null.
        final CodeSource src = classe.getProtectionDomain().getCodeSource();

        try {
            return src == null ? null : new File(src.getLocation().toURI());
        } catch (final URISyntaxException e) {
            logger.warn("Classe principal não encontrada.", e);
            return null;
        }
    }

    private static String nomeClassePrincipal() {
        // A classe principal é a do último elemento da pilha da thread "main"
        final Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();

        String nomeClassePrincipal = null;

        // Yields null when no thread named "main" is running.
        for (final Map.Entry<Thread, StackTraceElement[]> entrada : stackTraces.entrySet()) {
            final Thread thread = entrada.getKey();

            if ("main".equals(thread.getName())) {
                final StackTraceElement[] stack = entrada.getValue();
                // The last element is the outermost frame. For main -> run -> wait it is main's
                // class.
                final StackTraceElement main = stack[stack.length - 1];
                nomeClassePrincipal = main.getClassName();
                break;
            }
        }

        return nomeClassePrincipal;
    }
}
