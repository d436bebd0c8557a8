package com.ats.framework.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Uma referência que expira depois de um certo período de tempo.
 * 
 * @param <T> O tipo do referenciado.
 * @see WeakReference
 */
public class ExpiringReference<T> extends WeakReference<T> {

	/** O tempo de expiração em milis. */
	private final long tempoExpiracao;
	
	/** Indica se a expiração já foi atingida.  */
	private boolean expirado;

    /**
     * Constrói um objeto de referência que irá
     * expirar algum tempo depois.
     * 
     * @param alvo O objeto referenciado.
     * @param duracaoMillis O tempo de vida em milis.
     * @param fila A fila de referência.
     */
    public ExpiringReference(T alvo, long duracaoMillis, 
    		ReferenceQueue<? super T> fila) {
    	
    	// The queue is only told when the collector clears the referent; clearing at expiry inside
    	// get() does not enqueue this reference.
    	super(alvo, fila);
    	// The deadline is absolute wall-clock time. For example, 5000 ms created at 1,000,000
    	// expires once currentTimeMillis exceeds 1,005,000; a negative duration is already past.
    	tempoExpiracao = System.currentTimeMillis() + duracaoMillis;
    }

    /**
     * Constrói um objeto de referência que irá
     * expirar algum tempo depois.
     * 
     * @param alvo O objeto referenciado.
     * @param duracaoMillis O tempo de vida em milis.
     */
    public ExpiringReference(T alvo, long duracaoMillis) {
        super(alvo);
        tempoExpiracao = System.currentTimeMillis() + duracaoMillis;
    }

    /* (non-Javadoc)
     * @see java.lang.ref.WeakReference#get()
     */
    @Override
    public T get() {
    	// Expiry is sticky: once set, the clock is no longer read.
    	if (expirado)
    		return null;
    	
        // Expiry is checked lazily, only inside get(). Strict > means the referent is still
        // returned during the deadline millisecond itself.
        if (System.currentTimeMillis() > tempoExpiracao) {
            super.clear();
            expirado = true;
            return null;
        } 
        
        // Before the deadline this can still be null, since only a weak reference holds the
        // referent.
        return super.get(); 
    }
    
    /**
     * Retorna uma referência que expira depois de {@code duracao} minutos.
     * 
     * @param alvo O objeto a ser referenciado.
     * @param duracao O tempo de vida.
     * @return A referência.
     */
    public static <T> ExpiringReference<T> expiraEmMinutos(
    		T alvo, long duracao) {
    	
    	// Chama o método padrão
    	return expiraEmSegundos(alvo, duracao * 60L);
    }
    
    
    /**
     * Retorna uma referência que expira depois de {@code duracao} segundos.
     * 
     * @param alvo O objeto a ser referenciado.
     * @param duracao O tempo de vida.
     * @return A referência.
     */
    public static <T> ExpiringReference<T> expiraEmSegundos(
    		T alvo, long duracao) {
    	
    	// Chama o construtor
    	return new ExpiringReference<T>(alvo, duracao * 1000L);
    }
    
}
