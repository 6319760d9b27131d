/*
 * Keeps game event data in encrypted files and later uploads it as JSON. A caller fills an
 * instance with fromData and calls save, which seals the whole object with a cipher from
 * CipherFactory and writes it under parentDir, using cacheName as the file name. upload scans that
 * directory and loads each file whose name prefix is more than 5 seconds old. It POSTs the data
 * and deletes the file only when the server replies OK, so events that are not sent stay on disk
 * for the next upload.
 */
package com.obbedex.services.external.hex;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SealedObject;

import org.json.JSONObject;

/**
 * Serializable because save seals the instance itself, so every value in data must be
 * serializable.
 */
public class GameEventCache implements Serializable {
    /**
     * Event fields, held by reference from fromData, serialized by save and turned into the
     * request body by toJson.
     */
    private HashMap<String, Object> data;
    // Millisecond timestamp plus a six-digit random suffix; also used as the cache file name
    private String cacheName = System.currentTimeMillis() + String.format(Locale.CHINA, "%06d", new Random().nextInt(999999));

    /**
     * Each new instance gets a fresh cacheName, which loadFromFile replaces with the stored one.
     */
    GameEventCache() {
    }

    private String toJson() {
        return new JSONObject(data).toString();
    }

    /**
     * Runs synchronously on the calling thread with 5-second connect and read timeouts. Any code
     * of 200 or more goes on to read the body, but for error codes getInputStream throws, and the
     * generic catch only logs that. The body lines are joined without separators and must equal
     * OK, ignoring case. Only then is the file deleted, so any other outcome leaves it for a
     * retry.
     */
    private static void send(GameEventCache gameEventCache, String parentDir) {
        String gameEventInfo = gameEventCache.toJson();
        Logger.log("game event upload:" + gameEventInfo);
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        OutputStream os = null;
        boolean success = false;
        try {
            URL url = new URL("https://gameevents.example");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            os = connection.getOutputStream();
            // UTF-8, matching the charset declared in Content-Type.
            os.write(gameEventInfo.getBytes("UTF-8"));
            os.flush();
            final int code = connection.getResponseCode();
            if (code >= 200) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuilder response = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                success = "OK".equalsIgnoreCase(response.toString());
                if (success) {
                    if (!gameEventCache.deleteFile(parentDir)) {
                        Logger.log("game event cache delete fail");
                    }
                }
            }

        } catch (Exception e) {
            Logger.log(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * False when the path is missing or is not a regular file; send only logs that.
     */
    private boolean deleteFile(String parentDir) {
        File file = new File(filePath(parentDir));
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Reverses save: it reads through a CipherInputStream, then unseals the SealedObject with the
     * same cipher. A ClassNotFoundException deletes the file so it is not retried. Other errors
     * are only logged and the file is kept.
     */
    private boolean loadFromFile(String path) {
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        FileInputStream fileInputStream = null;
        BufferedInputStream bin = null;
        ObjectInputStream ois = null;
        GameEventCache gameEventCache = null;
        CipherInputStream cipherInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bin=new BufferedInputStream(fileInputStream);
            Cipher cipher = CipherFactory.create(false);
            cipherInputStream=new CipherInputStream(bin,cipher);
            ois = new ObjectInputStream(cipherInputStream);
            gameEventCache=(GameEventCache)((SealedObject) ois.readObject()).getObject(cipher);
        } catch (IOException e) {
            ExceptionLogger.log(e);
        } catch (ClassNotFoundException e) {
            file.delete();
            ExceptionLogger.log(e);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                }
            }
            if (cipherInputStream!= null) {
                try {
                    cipherInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Accepts the loaded copy only if its stored cacheName matches the file name ignoring case
        // and its data is non-empty. Renamed files and empty caches are rejected.
        if (gameEventCache != null && file.getName().equalsIgnoreCase(gameEventCache.cacheName)
                && gameEventCache.data != null && !gameEventCache.data.isEmpty()) {
            this.cacheName = gameEventCache.cacheName;
            this.data = gameEventCache.data;
            return true;
        }
        return false;
    }

    private String filePath(String parentDir) {
        return parentDir + File.separator + cacheName;
    }

    /**
     * Returns an empty list when parentDir is not an existing directory. Files that are too new or
     * fail to load are skipped, not deleted.
     */
    private static List<GameEventCache> loadAll(String parentDir) {
        List<GameEventCache> result = new ArrayList<>();
        File file = new File(parentDir);
        if (file.exists() && file.isDirectory()) {
            final File[] files = file.listFiles();
            for (File f : files) {
                if (isExpired(f.getName())) {
                    GameEventCache gameEventCache = new GameEventCache();
                    if (gameEventCache.loadFromFile(f.getAbsolutePath())) {
                        result.add(gameEventCache);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the first 13 characters as a millisecond timestamp, the form of cacheName's prefix. If
     * the prefix is 6000 ms before now the result is true; at 3000 ms it is false. Shorter or
     * non-numeric names give false, so they are never uploaded.
     */
    private static boolean isExpired(String fileName) {
        if (!TextUtils.isEmpty(fileName) && fileName.length() >= 13) {
            try {
                final long ts = Long.parseLong(fileName.substring(0, 13));
                return System.currentTimeMillis() - ts > 5000L;
            } catch (NumberFormatException ignore) {

            }
        }
        return false;
    }

    /**
     * Sends the eligible caches one after another, and a failed send does not stop the rest.
     */
    public static void upload(String parentDir) {
        Logger.log("game event : do upload");
        final List<GameEventCache> all = loadAll(parentDir);
        if (all.isEmpty()) {
            return;
        }
        for (GameEventCache gameEvent : all) {
            send(gameEvent, parentDir);
        }
    }

    /**
     * Keeps the map without copying and returns this for chaining, as in new
     * GameEventCache().fromData(map).save(dir).
     */
    GameEventCache fromData(HashMap<String, Object> data) {
        this.data = data;
        return this;
    }

    /**
     * Creates parentDir if needed and returns silently if that fails, then replaces any file of
     * the same name. The object is sealed with the cipher and written through a CipherOutputStream
     * built on that same cipher.
     */
    void save(String parentDir) {
        File parent = new File(parentDir);
        if (!parent.exists()) {
            boolean made = parent.mkdirs();
            if (!made) {
                return;
            }
        }
        File file = new File(filePath(parentDir));
        if (file.isFile()) {
            file.delete();
        }
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream oos = null;
        BufferedOutputStream bout=null;
        CipherOutputStream cipherOutputStream=null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bout=new BufferedOutputStream(fileOutputStream);
            Cipher cipher = CipherFactory.create(true);
            SealedObject sealedObject = new SealedObject(this, cipher);
            cipherOutputStream=new CipherOutputStream(bout,cipher);
            oos = new ObjectOutputStream(cipherOutputStream);
            oos.writeObject(sealedObject);
        } catch (IOException e) {
            ExceptionLogger.log(e);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        } finally {
            if (cipherOutputStream != null) {
                try {
                    cipherOutputStream.close();
                } catch (IOException e) {
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            if (bout != null) {
                try {
                    bout.close();
                } catch (IOException ignore) {
                }
            }
        }

    }

}
