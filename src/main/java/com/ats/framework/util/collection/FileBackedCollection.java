/*
 * Keeps Serializable elements in a file instead of in memory. add serializes each element through
 * one shared ObjectOutputStream, and each iterator opens its own ObjectInputStream over the same
 * file and reads until end of file. Writes are buffered, so a flag set by add makes readers flush
 * the writer before reading. The element count is kept in memory, and removal and clearing are not
 * supported. close shuts the writer and the readers still referenced, and deletes the file when
 * asked to.
 */
package com.ats.framework.util.collection;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.IOUtil;
import com.google.common.collect.Iterators;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Uma coleção auxiliar que salva os elementos em um arquivo em vez de mantê-los em memória.
 * 
 * @param <E> o tipo de cada elemento.
 */
public class FileBackedCollection<E extends Serializable> extends AbstractCollection<E> implements AutoCloseable {
  private final File arquivo;
  private Class<E> classeElemento;
  private final boolean apagaAoFechar;
  private final ObjectOutputStream out;
  /**
   * Readers are held weakly so iterators dropped before being exhausted can still be collected;
   * close reaches only those not yet collected.
   */
  private final List<WeakReference<ObjectInputStream>> inputStreams = new LinkedList<>();
  /**
   * Counts the elements written by add; size never reads the file.
   */
  private int tamanho;
  /**
   * Set by each add and cleared by flushSeNecessario, so buffered writes reach the file before any
   * read.
   */
  private boolean requerFlush;

  public FileBackedCollection(File arquivo, Class<E> classeElemento, boolean apagaAoFechar)
      throws FileNotFoundException, IOException {
    this.arquivo = arquivo;
    this.classeElemento = classeElemento;
    this.apagaAoFechar = apagaAoFechar;

    tamanho = 0;
    // Creating the stream truncates the file and writes the serialization header at once, which
    // every reader opened later expects to find.
    out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(arquivo)));
  }

  /**
   * Cria uma coleção usando um arquivo temporário, o qual será apagado ao fechar a coleção.
   */
  public static <E extends Serializable> FileBackedCollection<E> createTemp(Class<E> classeElemento, String prefix,
      String suffix) throws IOException {
    return new FileBackedCollection<>(File.createTempFile(prefix, suffix), classeElemento, true);
  }

  @Override
  public void close() throws IOException {
    IOUtil.fecha(out);
    for (WeakReference<ObjectInputStream> in : inputStreams) {
      IOUtil.fecha(in.get());
    }
    if (apagaAoFechar) {
      arquivo.delete();
    }
  }

  @Override
  public Iterator<E> iterator() {
    // With nothing added, no reader is opened and nothing is flushed.
    if (isEmpty()) {
      return Iterators.emptyIterator();
    }

    // Precisa dar flush() antes da primeira leitura
    flushSeNecessario();

    // TODO Calcular um tamanho razoável para o buffer Input
    final ObjectInputStream in;
    try {
      in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(arquivo)));
    } catch (IOException e) {
      throw new RuntimeIOException("Erro ao criar o InputStream", e);
    }
    // Mantém em uma lista, pra fechar no final.
    inputStreams.add(new WeakReference<>(in));

    return new Iterator<E>() {
      private E proximo;
      private boolean terminou;

      @Override
      public boolean hasNext() {
        preparaProximo();
        return !terminou;
      }

      @Override
      public E next() {
        if (!hasNext()) {
          throw new NoSuchElementException("Tentou ler depois do final da lista.");
        }
        E prox = proximo;
        proximo = null;
        return prox;
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }

      private void preparaProximo() {
        if (!terminou && proximo == null) {
          try {
            // Flushing before every read, not only when the iterator is created, lets an iterator
            // also see elements added after it was created.
            flushSeNecessario();
            proximo = classeElemento.cast(in.readObject());
          } catch (EOFException e) {
            // Reaching end of file is the normal way iteration stops; the null makes terminou true
            // and closes the reader.
            proximo = null;
          } catch (ClassNotFoundException | IOException e) {
            throw new RuntimeIOException("Erro ao ler o próximo elemento.", e);
          }
          terminou = proximo == null;
          if (terminou) {
            IOUtil.fecha(in);
          }
        }
      }
    };
  }

  @Override
  public boolean add(E object) {
    try {
      out.writeObject(object);
      // reset clears the writer's table of already written objects, so each element is written in
      // full and the table does not grow with every add; an object added twice reads back as two
      // separate copies.
      out.reset();
      tamanho++;
      requerFlush = true;
      return true;
    } catch (IOException e) {
      throw new RuntimeIOException("Erro ao escrever o elemento no arquivo.", e);
    }
  }

  /**
   * Flushes only when something was added since the last flush, so repeated reads cost no extra
   * I/O.
   */
  private void flushSeNecessario() {
    try {
      if (requerFlush) {
        out.flush();
        requerFlush = false;
      }
    } catch (IOException e) {
      throw new RuntimeIOException("Erro ao realizar o flush.", e);
    }
  }

  @Override
  public int size() {
    return tamanho;
  }

  @Override
  public void clear() {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean remove(Object o) {
    throw new UnsupportedOperationException();
  }
}
