package com.ats.framework.util.concurrent;

import java.text.MessageFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Implementação de {@link ThreadFactory} que dá um nome padronizado às threads que cria.
 * 
 */
public class NamedThreadFactory implements ThreadFactory {
    
    /**
     * The delegate creates each thread and keeps its default settings; only the thread name is
     * replaced afterwards.
     */
    private final ThreadFactory delegate;
    private final MessageFormat format;
    /**
     * Next number passed to the pattern. The first thread of each factory instance gets 1, then 2,
     * 3 and so on.
     */
    private long sequence = 1;
    
    /**
     * Cria uma nova instância do gerenciador de fábrica de threads nomeadas
     * com o padrão de formatação do nome dos threads e delegando a classe
     * concreta de implementação da fábrica.
     * @param nmPadrao String com o padrão do nome dos threads. Pode ter o marcador <code>{0}</code>
     * para substituir por um número sequencial. Ex: você pode passar
     * <code>&quot;pools.runnables.thread.{0}&quot;</code>, o que irá resultar em threads
     * com nomes sequenciais de acordo com o marcador de "{0}". Atente para o fato de que o padrão
     * segue a sintaxe de {@link MessageFormat}, e não a de
     * {@link String#format(String, Object...)}, por exemplo.
     * @param threadFactory {@link ThreadFactory} que função como uma delegação para a classe de implementação.
     */
    public NamedThreadFactory(String nmPadrao, ThreadFactory threadFactory) {
        super();
        this.delegate = threadFactory;
        // The pattern is parsed once here, so an invalid MessageFormat pattern fails when the
        // factory is built, not when a thread is created.
        this.format = new MessageFormat(nmPadrao);
    }
    
    /**
     * Constrói uma nova instância do gerenciador de fábrica de threads nomeadas
     * com o padrão de formatação do nome dos threads, delegando para a classe
     * padrão de implementação da fábrica.
     * @see #NamedThreadFactory(String, ThreadFactory)
     * @param nmPadrao Padrão do nome dos threads.
     */
    public NamedThreadFactory(String nmPadrao) {
        this(nmPadrao, Executors.defaultThreadFactory());
    }
    
    /**
     * Cria um novo thread com nome padrão de acordo com o {@link MessageFormat} estipulado,
     * delegando a configuração default do thread à classe de implementação. {@inheritDoc}
     * @see java.util.concurrent.ThreadFactory#newThread(java.lang.Runnable)
     */
    @Override
    public Thread newThread(Runnable r) {
        
        final Thread thread = delegate.newThread(r);
        // With "pools.runnables.thread.{0}", the third thread is named "pools.runnables.thread.3".
        // MessageFormat formats the number with the default locale's grouping, so large counts may
        // contain separators.
        synchronized (format) {
            thread.setName(format.format(new Object[] { Long.valueOf(sequence++) }));
        }
        return thread;
    }
}
