package com.ats.framework.util;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Métodos utilitários para facilitar a escrita do log.
 * 
 */
public final class LogUtil {

    private static XStream xStream;

    /**
     * Construtor privado.
     */
    private LogUtil() {
    }

    /**
     * Realiza um dump do objeto como uma matriz de Strings em lista (para ser usado no logger em níveis de DEBUG).
     * 
     * @param logger
     * @param mensagem
     * @param colecao
     * @see Logger
     */
    public static void debugDump(Logger logger, String mensagem, Collection<Object[]> colecao) {
        // Checking the level first skips building the string when debug is off.
        if (!logger.isDebugEnabled()) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(mensagem).append('\n');
        // One row per line, each value followed by ';': row {1, "a"} prints "1;a;". Null values
        // print "null".
        for (Object[] linha : colecao) {
            for (Object dado : linha) {
                sb.append(dado).append(';');
            }
            sb.append('\n');
        }
        logger.debug(sb.toString());
    }

    /**
     * Realiza um dump do objeto como uma matria de Strings (para ser usado no logger em níveis de DEBUG).
     * 
     * @param logger
     * @param mensagem
     * @param matriz
     * @see Logger
     */
    public static void debugDump(Logger logger, String mensagem, Object[][] matriz) {
        // Arrays.asList wraps the rows without copying them.
        debugDump(logger, mensagem, Arrays.asList(matriz));
    }

    /**
     * Realiza um dump do objeto em XML (para ser usado no logger).
     * 
     * @param logger
     * @param mensagem
     * @param obj
     * @see Logger
     */
    public static void traceDumpXML(Logger logger, String mensagem, Object obj) {
        if (!logger.isTraceEnabled()) {
            return;
        }

        try {
            String s = constroiDumpXML(mensagem, obj);
            logger.trace(s);
        } catch (Exception e) {
            // If serializing fails, the message is still logged, and then the exception at the
            // same level. Nothing is thrown to the caller.
            logger.trace(mensagem);
            logger.trace("Erro ao realizar o dump do objeto.", e);
        }
    }

    /**
     * Realiza um dump do objeto em XML (para ser usado no logger).
     * 
     * @param logger
     * @param mensagem
     * @param obj
     * @see Logger
     */
    public static void traceDumpXML(org.slf4j.Logger logger, String mensagem, Object obj) {
        if (!logger.isTraceEnabled()) {
            return;
        }

        try {
            String s = constroiDumpXML(mensagem, obj);
            logger.trace(s);
        } catch (Exception e) {
            logger.trace(mensagem);
            logger.trace("Erro ao realizar o dump do objeto.", e);
        }
    }

    /**
     * Realiza um dump do documento em XML (para ser usado no logger).
     * 
     * @param logger
     * @param mensagem
     * @param doc
     * @see Logger
     */
    public static void traceDumpXML(org.slf4j.Logger logger, String mensagem, Document doc) {
        if (!logger.isTraceEnabled()) {
            return;
        }

        try {
            String s = constroiDumpXML(mensagem, doc);
            logger.trace(s);
        } catch (Exception e) {
            logger.trace(mensagem);
            logger.trace("Erro ao realizar o dump do objeto.", e);
        }
    }

    /**
     * Realiza um dump do objeto em XML (para ser usado no logger).
     * 
     * @param logger
     * @param mensagem
     * @param obj
     * @see Logger
     */
    public static void debugDumpXML(Logger logger, String mensagem, Object obj) {
        if (!logger.isDebugEnabled()) {
            return;
        }

        try {
            String s = constroiDumpXML(mensagem, obj);
            logger.debug(s);
        } catch (Exception e) {
            logger.debug(mensagem);
            logger.debug("Erro ao realizar o dump do objeto.", e);
        }
    }

    /**
     * Realiza um dump do documento em XML (para ser usado no logger).
     * 
     * @param logger
     * @param mensagem
     * @param document
     * @see Logger
     */
    public static void debugDumpXML(Logger logger, String mensagem, Document document) {
        if (!logger.isDebugEnabled()) {
            return;
        }

        try {
            logger.debug(constroiDumpXML(mensagem, document));
        } catch (Exception e) {
            logger.debug(mensagem);
            logger.debug("Erro ao realizar o dump do objeto.", e);
        }
    }

    /**
     * Realiza um dump do objeto em XML (para ser usado no logger).
     * 
     * @param logger
     * @param mensagem
     * @param obj
     * @see Logger
     */
    public static void debugDumpXML(org.slf4j.Logger logger, String mensagem, Object obj) {
        if (!logger.isDebugEnabled()) {
            return;
        }

        try {
            String s = constroiDumpXML(mensagem, obj);
            logger.debug(s);
        } catch (Exception e) {
            logger.debug(mensagem);
            logger.debug("Erro ao realizar o dump do objeto.", e);
        }
    }

    /**
     * Realiza um dump do documento em XML (para ser usado no logger).
     * 
     * @param logger
     * @param mensagem
     * @param document
     * @see Logger
     */
    public static void debugDumpXML(org.slf4j.Logger logger, String mensagem, Document document) {
        if (!logger.isDebugEnabled()) {
            return;
        }

        try {
            logger.debug(constroiDumpXML(mensagem, document));
        } catch (Exception e) {
            logger.debug(mensagem);
            logger.debug("Erro ao realizar o dump do objeto.", e);
        }
    }

    private static String constroiDumpXML(String mensagem, Document document) {
        return mensagem + "\n" + XMLUtil.toString(document);
    }

    /**
     * Realiza um dump do objeto em XML (para ser usado no logger).
     * 
     * @param logger
     * @param mensagem
     * @param obj
     * @see Logger
     */
    public static void infoDumpXML(Logger logger, String mensagem, Object obj) {
        if (!logger.isInfoEnabled()) {
            return;
        }

        try {
            String s = constroiDumpXML(mensagem, obj);
            logger.info(s);
        } catch (Exception e) {
            logger.info(mensagem);
            logger.info("Erro ao realizar o dump do objeto.", e);
        }
    }

    /**
     * Realiza um dump parcial da stack trace da exceção para um nível de TRACE (ou seja: de onde ela surgiu até começar a chamada
     * pública e não mostrar o código de dentro do framework).
     * 
     * @param logger
     * @param mensagem
     * @param e
     */
    public static void partialStackTrace(Logger logger, String mensagem, Throwable e) {
        if (!logger.isTraceEnabled()) {
            return;
        }

        // The logger name is used as the class at which to stop. Truncation happens only if that
        // name matches the class name of some frame.
        logger.trace(mensagem + "\n" + partialStackTrace(logger.getName(), e));
    }

    /**
     * Realiza um dump parcial da stack trace da exceção para um nível de TRACE (ou seja: de onde ela surgiu até começar a chamada
     * pública e não mostrar o código de dentro do framework).
     * 
     * @param logger
     * @param mensagem
     * @param e
     */
    public static void partialStackTrace(org.slf4j.Logger logger, String mensagem, Throwable e) {
        if (!logger.isTraceEnabled()) {
            return;
        }

        logger.trace(mensagem + "\n" + partialStackTrace(logger.getName(), e));
    }

    /**
     * Obtêm uma representação da pilha de do erro até o ponto que não esteja dentro do código do próprio sistema (ou seja, ela encurta
     * a exceção).
     * 
     * @param pararEm
     *            Em qual parte do código a stack trace deve ser limitada (ou seja, a partir dessa classe exclusive em diante, coisas já
     *            estão relacionadas ao código interno do framework e não deve ser exibida)
     * @param e
     *            exceção
     * @return Representação limitada da exceção
     */
    public static String partialStackTrace(String pararEm, Throwable e) {
        // The search runs from the outermost frame inward and stops at the first frame of pararEm.
        // The matching frame itself is printed. For example, with 10 frames where frames 3 and 6
        // belong to pararEm, pos becomes 7 and frames 0 to 6 are printed. Frames of causes are
        // never printed.
        StackTraceElement[] trace = e.getStackTrace();
        /* Busca o fim da chamada (interface pública) (considerando que o primeiro nó é o foco do erro) */
        int pos = trace.length;
        while (pos != 0) {
            if (pararEm.equals(trace[pos - 1].getClassName())) {
                break;
            }
            pos--;
        }

        /* Caso não tenha encontrado o ponto de parada, considera que não pode existir nenhum (ou seja, até o fim) */
        if (pos == 0) {
            pos = trace.length;
        }

        StringBuilder sb = new StringBuilder();
        // A null message is printed as "null".
        sb.append(e.getClass().getName()).append(": ").append(e.getMessage());
        for (int i = 0; i < pos; i++) {
            sb.append("\n\tat ").append(trace[i].toString());
        }

        return sb.toString();
    }

    /**
     * Imprime o trecho Next Exception de uma stack trace SQL. Para exceções do tipo SQLException, é comum existir uma sucessão de
     * exceções que podem ter sido o motivo real do fim do comportamento inesperado do sistema.
     * 
     * @param e
     * @return
     */
    public static String nextExceptionStackTrace(Throwable e) {
        // Walks the whole cause chain. For every SQLException that has a next exception, prints
        // that exception as "Erro 1" and each one chained after it. Returns null when no such
        // chain exists, and callers test for that.
        StringBuilder sb = null;
        Throwable causa = e;
        while (causa != null) {
            if (causa instanceof SQLException) {
                if (((SQLException) causa).getNextException() != null) {
                    if (sb == null) {
                        sb = new StringBuilder();
                    }
                    sb.append("A operação produziu múltiplas mensagens de erro: ").append(causa.getLocalizedMessage()).append('\n');
                    SQLException nextException = (SQLException) causa;
                    int i = 1;
                    while (nextException != null) {
                        // LogUtil's own name is the stop point, so a trace is shortened only if it
                        // has a frame of LogUtil. Otherwise it is printed in full.
                        sb.append("*** Erro ").append(i).append(":\n").append(partialStackTrace(LogUtil.class.getCanonicalName(), nextException)).append("\n");
                        nextException = nextException.getNextException();
                        i++;
                    }
                }
            }
            causa = causa.getCause();
        }

        return sb == null ? null : sb.toString();
    }

    /**
     * Exibe, caso exista, o motivo real da causa do erro produzido em uma sequência de próximas SQLException (se existir).
     * 
     * @param logger
     * @param mensagem
     * @param e
     */
    public static void logNextSQLException(Logger logger, String mensagem, Throwable e) {
        String detalhe = nextExceptionStackTrace(e);

        if (detalhe != null) {
            // The message and the detail are joined with no separator.
            logger.error(mensagem + detalhe);
        }
    }

    /**
     * Exibe, caso exista, o motivo real da causa do erro produzido em uma sequência de próximas SQLException (se existir).
     * 
     * @param logger
     * @param mensagem
     * @param e
     */
    public static void logNextSQLException(org.slf4j.Logger logger, String mensagem, Throwable e) {
        String detalhe = nextExceptionStackTrace(e);

        if (detalhe != null) {
            // slf4j treats detalhe as the argument of a "{}" placeholder, so mensagem needs one
            // for the detail to appear.
            logger.error(mensagem, detalhe);
        }
    }

    /**
     * Retorna como String o objeto expandindo recursivamente até encontrar uma String ou tipos primários (veja
     * {@link PersistentUtil#toString(Persistent)}).
     * 
     * @param pojo
     * @return
     */
    public static String toString(Persistent pojo) {
        return PersistentUtil.toString(pojo);
    }

    /**
     * Imprime de forma legível um array de objetos.
     * 
     * @param array
     * @return
     */
    public static String toString(Object... array) {
        // A null array gives null rather than the text "null".
        if (array == null) {
            return null;
        } else {
            return Arrays.toString(array);
        }
    }

    /**
     * Created on first use and then reused by every dump.
     */
    protected static XStream getXStream() {
        if (xStream == null) {
            xStream = new XStream(new DomDriver());
        }
        return xStream;
    }

    /**
     * Efetivamente dump o objeto para uma interface XML.
     * 
     * @param mensagem
     * @param obj
     * @return
     */
    private static String constroiDumpXML(String mensagem, Object obj) {
        // Output layout: the message, a dashed line, the XML, then a closing dashed line.
        StringBuilder sb = new StringBuilder();
        sb.append(mensagem).append('\n');
        sb.append("----------------------------------------").append('\n');
        sb.append(getXStream().toXML(obj)).append('\n');
        sb.append("----------------------------------------");
        return sb.toString();
    }

}
