/*
 * Stand-in for the app's own server (SimuladoJaAplicacao.URL_SERVIDOR), which cannot be had here.
 * It serves only the endpoint the app calls, "/Mobile/AtualizarRegistro" under the path of the
 * resource url_servidor: it receives a GCMRegistro as JSON and answers a UsuarioServidor, or a
 * MensagemServidor[] naming the field that was refused. Registrations are kept in memory.
 * JDK only, so it runs on its own:  java stubs/servidor/ServidorRegistro.java [porta] [caminho]
 * (default 8085 and "/service", as in url_servidor), listening on 127.0.0.1 only.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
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
            responder(troca, 405, "[" + mensagem("", "Use POST.") + "]");
            return;
        }
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> registro;
        try {
            registro = lerObjeto(corpo);
        } catch (RuntimeException e) {
            responder(troca, 400, "[" + mensagem("", "Requisição inválida.") + "]");
            return;
        }
        String id = valor(registro, "Id");
        String chaveAndroid = valor(registro, "ChaveAndroid");

        List<String> mensagens = new ArrayList<>();
        if (valor(registro, "Aplicativo").isEmpty())
            mensagens.add(mensagem("Aplicativo", "Informe o aplicativo."));
        if (chaveAndroid.isEmpty())
            mensagens.add(mensagem("ChaveAndroid", "Informe a chave do dispositivo."));
        else if (!gerarChaveGCM(id, chaveAndroid).equals(valor(registro, "Verificacao")))
            mensagens.add(mensagem("Verificacao", "A verificação do registro não confere."));
        if (!mensagens.isEmpty()) {
            responder(troca, 400, "[" + String.join(",", mensagens) + "]");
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
        responder(troca, 200, "{\"Id\":" + textoJson(id) + "}");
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

    private static String valor(Map<String, String> registro, String campo) {
        String valor = registro.get(campo);
        return valor == null ? "" : valor.trim();
    }

    private static String mensagem(String campo, String texto) {
        return "{\"Campo\":" + textoJson(campo) + ",\"Mensagem\":" + textoJson(texto) + "}";
    }

    private static void responder(HttpExchange troca, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    // region JSON de objetos planos (campos texto, número, booleano ou null)
    static Map<String, String> lerObjeto(String json) {
        Map<String, String> campos = new HashMap<>();
        int[] pos = {pular(json, 0)};
        esperar(json, pos, '{');
        if (json.charAt(pos[0]) == '}')
            return campos;
        while (true) {
            String nome = lerTexto(json, pos);
            esperar(json, pos, ':');
            String valor;
            if (json.charAt(pos[0]) == '"') {
                valor = lerTexto(json, pos);
            } else {
                int inicio = pos[0];
                while (",} \t\r\n".indexOf(json.charAt(pos[0])) < 0)
                    pos[0]++;
                valor = json.substring(inicio, pos[0]);
                if (valor.equals("null"))
                    valor = null;
                pos[0] = pular(json, pos[0]);
            }
            campos.put(nome, valor);
            if (json.charAt(pos[0]) == '}')
                return campos;
            esperar(json, pos, ',');
        }
    }

    private static String lerTexto(String json, int[] pos) {
        if (json.charAt(pos[0]) != '"')
            throw new IllegalArgumentException("Texto esperado na posição " + pos[0]);
        StringBuilder texto = new StringBuilder();
        int i = pos[0] + 1;
        char c;
        while ((c = json.charAt(i++)) != '"') {
            if (c == '\\') {
                char escape = json.charAt(i++);
                switch (escape) {
                    case 'n': texto.append('\n'); break;
                    case 't': texto.append('\t'); break;
                    case 'r': texto.append('\r'); break;
                    case 'b': texto.append('\b'); break;
                    case 'f': texto.append('\f'); break;
                    case 'u': texto.append((char) Integer.parseInt(json.substring(i, i + 4), 16)); i += 4; break;
                    default: texto.append(escape);
                }
            } else {
                texto.append(c);
            }
        }
        pos[0] = pular(json, i);
        return texto.toString();
    }

    private static void esperar(String json, int[] pos, char c) {
        if (json.charAt(pos[0]) != c)
            throw new IllegalArgumentException("'" + c + "' esperado na posição " + pos[0]);
        pos[0] = pular(json, pos[0] + 1);
    }

    private static int pular(String json, int pos) {
        while (pos < json.length() && Character.isWhitespace(json.charAt(pos)))
            pos++;
        return pos;
    }

    static String textoJson(String texto) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : texto.toCharArray()) {
            if (c == '"' || c == '\\')
                json.append('\\').append(c);
            else if (c < 0x20)
                json.append(String.format("\\u%04x", (int) c));
            else
                json.append(c);
        }
        return json.append('"').toString();
    }
    // endregion
}
