package com.ats.framework.util.map;

import com.google.common.collect.ForwardingMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

/**
 * Implementação de {@link Map} que carrega seus dados a partir de uma fonte que pode ter seu conteúdo alterado enquanto a aplicação está sendo processada. Sendo assim, o mapa é atualizado com
 * os dados mais recentes possíveis a cada requisição de acesso aos dados.
 * 
 */
public class SelfReloadingMap extends ForwardingMap<String, String> {

  private static final Logger logger = LoggerFactory.getLogger(SelfReloadingMap.class);

  private final Resource origem;
  private final long periodoValidade;

  private long proximoCarregamento = 0;
  private long ultimaAtualizacao = 0;
  private Properties propriedades;

  public SelfReloadingMap(Resource origem, long periodoValidade) {
    this.origem = origem;
    this.periodoValidade = periodoValidade;
  }

  public SelfReloadingMap(Resource origem) {
    this(origem, 1000);
  }

  @Override
  protected Map<String, String> delegate() {
    recarregaSeNecessario();
    // Properties is a Map of Object to Object. Its entries here come only from load(), so the raw
    // cast exposes them as String to String.
    return (Map)propriedades;
  }

  /**
   * Synchronized, so only one thread at a time checks or reloads the source. Between checks,
   * readers get the last loaded properties without touching the resource.
   */
  private synchronized void recarregaSeNecessario() {
    long tempoAtual = System.currentTimeMillis();

    if (propriedades != null && tempoAtual < proximoCarregamento) {
      // ainda não chegamos ao período de carregamento do arquivo.
      return;
    }

    // The next check is scheduled before the read, so a failed read is retried only after another
    // full period.
    proximoCarregamento = tempoAtual + periodoValidade;

    if (origem.exists()) {
      try {
        long alteracaoResource = origem.lastModified();

        // Reloads only when the resource is newer than the last load. With the default period of
        // 1000 ms, a change is picked up within about one second.
        if (alteracaoResource > ultimaAtualizacao) {
          logger.debug("(Re)carregando arquivo {}.", origem);
          Properties props = new Properties();
          try (InputStream entrada = origem.getInputStream()) {
            props.load(entrada);
          }
          propriedades = props;
        }

        ultimaAtualizacao = alteracaoResource;
      }
      catch (IOException e) {
        logger.error("Erro ao ler o arquivo.", e);
        if (propriedades == null) {
          propriedades = new Properties();
        }
      }

    }
    else {
      // A missing resource never discards data already loaded. Empty properties are created only
      // when nothing has been loaded yet.
      if (propriedades == null) {
        logger.debug("Arquivo não existe; criando propriedades vazias.");
        propriedades = new Properties();
        ultimaAtualizacao = tempoAtual;
      }
    }
  }
}
