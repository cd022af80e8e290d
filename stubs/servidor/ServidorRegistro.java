/*
 * Stand-in for the app's own server (SimuladoJaAplicacao.URL_SERVIDOR), which cannot be had here.
 * It serves only the endpoint the app calls, "/Mobile/AtualizarRegistro" under the path of the
 * resource url_servidor: it receives a GCMRegistro as JSON and answers a UsuarioServidor, or a
 * MensagemServidor[] naming the field that was refused. Registrations are kept in memory.
 * JSON through Gson, as in the app; it runs on its own with the Gson jar:
 *   java -cp <gson jar> stubs/servidor/ServidorRegistro.java [porta] [caminho]
 * (default 8085 and "/service", as in url_servidor), listening on 127.0.0.1 only.
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ServidorRegistro {

    public static final String METODO_ATUALIZAR_REGISTRO = "/Mobile/AtualizarRegistro";

    /** Registro de cada usuário: id do usuário -> ChaveAndroid. */
    private final Map<String, String> registros = new ConcurrentHashMap<>();
    private final HttpServer servidor;

    public ServidorRegistro(int porta, String caminho) throws IOException {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext(caminho + METODO_ATUALIZAR_REGISTRO, this::atualizarRegistro);
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        String caminho = args.length > 1 ? args[1] : "/service";
        ServidorRegistro registro = new ServidorRegistro(porta, caminho);
        registro.iniciar();
        System.out.println("Servidor em http://127.0.0.1:" + registro.getPorta() + caminho);
    }

    public void iniciar() { servidor.start(); }

    public void parar() { servidor.stop(0); }

    public int getPorta() { return servidor.getAddress().getPort(); }

    private void atualizarRegistro(HttpExchange troca) throws IOException {
        if (!"POST".equals(troca.getRequestMethod())) {
            responder(troca, 405, List.of(mensagem("", "Use POST.")));
            return;
        }
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject registro;
        try {
            registro = JsonParser.parseString(corpo).getAsJsonObject();
        } catch (RuntimeException e) {
            responder(troca, 400, List.of(mensagem("", "Requisição inválida.")));
            return;
        }
        String id = valor(registro, "Id");
        String chaveAndroid = valor(registro, "ChaveAndroid");

        List<Map<String, String>> mensagens = new ArrayList<>();
        if (valor(registro, "Aplicativo").isEmpty())
            mensagens.add(mensagem("Aplicativo", "Informe o aplicativo."));
        if (chaveAndroid.isEmpty())
            mensagens.add(mensagem("ChaveAndroid", "Informe a chave do dispositivo."));
        else if (!gerarChaveGCM(id, chaveAndroid).equals(valor(registro, "Verificacao")))
            mensagens.add(mensagem("Verificacao", "A verificação do registro não confere."));
        if (!mensagens.isEmpty()) {
            responder(troca, 400, mensagens);
            return;
        }

        synchronized (registros) {
            if (id.isEmpty()) {
                // Um dispositivo já registrado (mesma chave) volta com o seu id; senão, usuário novo
                for (Map.Entry<String, String> item : registros.entrySet())
                    if (item.getValue().equals(chaveAndroid))
                        id = item.getKey();
                if (id.isEmpty())
                    id = UUID.randomUUID().toString();
            }
            registros.put(id, chaveAndroid);
        }
        responder(troca, 200, Map.of("Id", id));
    }

    /**
     * Must match UtilitarioAplicacao.gerarChaveGCM in the app: lowercase hex SHA-256 of the UTF-8
     * text Id + ":" + ChaveAndroid, a missing value taken as "".
     */
    static String gerarChaveGCM(String idUsuario, String chaveAndroid) {
        String texto = (idUsuario == null ? "" : idUsuario) + ":" + (chaveAndroid == null ? "" : chaveAndroid);
        try {
            byte[] resumo = MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : resumo)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String valor(JsonObject registro, String campo) {
        JsonElement valor = registro.get(campo);
        return valor == null || valor.isJsonNull() ? "" : valor.getAsString().trim();
    }

    private static Map<String, String> mensagem(String campo, String texto) {
        Map<String, String> mensagem = new LinkedHashMap<>();
        mensagem.put("Campo", campo);
        mensagem.put("Mensagem", texto);
        return mensagem;
    }

    private static void responder(HttpExchange troca, int status, Object resposta) throws IOException {
        byte[] bytes = new Gson().toJson(resposta).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }
}
