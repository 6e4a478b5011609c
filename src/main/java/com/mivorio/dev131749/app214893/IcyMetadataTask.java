/*
 * An AsyncTask that fetches a stream's station name and current title once. fetchStreamInfo
 * connects with ICY metadata requested and finds the metadata interval, either in the headers or
 * in header lines the server sends inside the body. It then skips that many audio bytes and parses
 * the metadata block that follows. onPostExecute hands title and name to the MetadataCallback
 * unless the task was cancelled or detached. The failed flag records blocked hosts, stalls and a
 * missing interval, and in those cases the result is returned unfilled.
 */
package com.mivorio.dev131749.app214893;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Background task that opens a stream with ICY metadata requested, reads one metadata block and
 * reports its StreamTitle and icy-name to the callback.
 */
final class IcyMetadataTask extends AsyncTask {
   /**
    * Set when the work starts, and set to "" on cancel.
    */
   private String url;
   private MetadataCallback callback;
   /**
    * In milliseconds. It serves both as the socket read timeout and as the limit for the header
    * scan inside the body.
    */
   private long stallTimeout;
   private long startTime;
   private long metadataTime;
   /**
    * Set on the worker thread for a blocked host, a stall or a missing interval. A successful run
    * leaves it false.
    */
   private boolean failed = false;

   public IcyMetadataTask(MetadataCallback callback, long stallTimeout) {
      this.callback = callback;
      this.stallTimeout = stallTimeout;
   }

   /**
    * Only urls[0] is read. Any failure returns a result with empty strings, and failed is set when
    * the host is blocked, no interval is found or the header scan stalls.
    */
   private MetadataResult fetchStreamInfo(String... urls) {
      InputStream in = null;
      MetadataResult metadataResult = new MetadataResult();

      try {
         this.url = urls[0];
         this.startTime = System.currentTimeMillis();
         URL streamUrl = new URL(this.url);
         URLConnection connection = streamUrl.openConnection();
         // This header asks the server to interleave metadata blocks with the audio; without it
         // there is no block to read.
         connection.setRequestProperty("Icy-MetaData", "1");
         connection.setRequestProperty("Connection", "close");
         connection.setRequestProperty("Accept", "*/*");
         // A read that waits longer than the stall timeout throws, so a stalled server ends the task.
         connection.setReadTimeout((int)this.stallTimeout);
         connection.connect();
         Map headers = connection.getHeaderFields();
         in = new BufferedInputStream(connection.getInputStream());
         if(headers.containsKey("icy-name")) {
            // When the header repeats, only its first value is taken.
            metadataResult.name = (String)((List)headers.get("icy-name")).get(0);
         }

         int metaInterval;
         if(headers.containsKey("icy-metaint")) {
            metaInterval = Integer.parseInt((String)((List)headers.get("icy-metaint")).get(0));
         } else {
            // metaInterval is used here only as the capacity of the combined list and is
            // overwritten below.
            metaInterval = BlockedHosts.entries.size() + BlockedAgents.entries.size() + UrlBlocklist.entries.size() + BlockedPaths.entries.size();
            ArrayList blocklist = new ArrayList(metaInterval);
            blocklist.addAll(BlockedHosts.entries);
            blocklist.addAll(BlockedAgents.entries);
            blocklist.addAll(UrlBlocklist.entries);
            blocklist.addAll(BlockedPaths.entries);
            // The combined lists are checked only when the interval header is missing, and a match
            // stops before any body byte is read.
            if(HttpDownloader.isBlocked(connection, blocklist)) {
               this.failed = true;
               return metadataResult;
            }

            // No icy-metaint header: read the stream up to the first blank line and look for it there
            CharRingBuffer headerBuffer = new CharRingBuffer(4096);
            long scanStart = System.currentTimeMillis();
            int count = 0;

            int headerChar;
            // Each byte becomes one char of the same value (0 to 255).
            while((headerChar = in.read()) != -1) {
               headerBuffer.addLast((char)headerChar);
               // Stopping at the blank line leaves the stream at the first audio byte, which is
               // where bytesDone starts counting below.
               if(headerBuffer.endsWith("\r\n\r\n")) {
                  break;
               }

               // Cancel is checked for every byte. A cancelled scan returns without setting
               // failed.
               if(this.isCancelled()) {
                  return metadataResult;
               }

               // The clock is read only about every 32769 bytes to keep the per-byte loop cheap.
               // The time counts from the start of the scan, and a negative difference, where the
               // clock moved back, also counts as a stall.
               if(count++ > 32768) {
                  count = 0;
                  long scanTime = System.currentTimeMillis() - scanStart;
                  if(scanTime < 0L || scanTime >= this.stallTimeout) {
                     this.failed = true;
                     return metadataResult;
                  }
               }
            }

            // The buffer keeps only the last 4096 chars, so the icy-metaint line must fall within
            // them and have a line break on both sides.
            Pattern metaintLine = Pattern.compile("\\r\\n(icy-metaint):\\s*(.*)\\r\\n");
            Matcher matcher = metaintLine.matcher(headerBuffer.toString());
            if(matcher.find()) {
               metaInterval = Integer.parseInt(matcher.group(2));
            } else {
               metaInterval = -1;
            }
         }

         // -1 means neither the headers nor the stream gave an interval.
         if(metaInterval == -1) {
            this.failed = true;
            return metadataResult;
         }

         this.metadataTime = System.currentTimeMillis();
         // Before the length byte arrives, this holds the largest block a length byte can
         // describe: 255 × 16 = 4080.
         int metaDataLength = 4080;
         StringBuilder metaData = new StringBuilder(metaDataLength);
         // Counts bytes from the first byte after the headers. The first metaInterval of them are
         // audio and are discarded.
         int bytesDone = 0;

         // After metaInterval audio bytes comes a length byte (in 16-byte units), then the metadata text
         int character;
         // Byte metaInterval+1 is the length byte. With metaInterval 16000 and a length byte of 2
         // (32), text comes from bytes 16002 to 16033 and the loop stops after byte 16033. A length
         // byte of 0 stops it right after that byte with empty text.
         while((character = in.read()) != -1) {
            ++bytesDone;
            if(bytesDone == metaInterval + 1) {
               metaDataLength = character * 16;
            }

            // Until the length byte arrives this is false anyway, since bytesDone is then at most
            // metaInterval + 1.
            boolean isMetadata = bytesDone > metaInterval + 1 && bytesDone <= metaInterval + 1 + metaDataLength;
            // Zero bytes pad the block and are dropped.
            if(isMetadata && character != 0) {
               metaData.append((char)character);
            }

            // A cancel still lets the text gathered so far be parsed below.
            if(bytesDone >= metaInterval + 1 + metaDataLength || this.isCancelled()) {
               break;
            }
         }

         // Without a StreamTitle entry, title stays empty.
         Map data = parseMetadata(metaData.toString());
         if(data.containsKey("StreamTitle")) {
            metadataResult.title = (String)data.get("StreamTitle");
            metadataResult.title = metadataResult.title.trim();
         }
      } catch (MalformedURLException e) {
         // Malformed addresses and read failures, including read timeouts, fall through to the
         // partly filled result: name may be set while title is not.
         ;
      } catch (IOException e) {
         ;
      } finally {
         // Runs on every path, including the early returns inside the try block.
         if(in != null) {
            try {
               in.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

      return metadataResult;
   }

   /**
    * Splits on ';' and keeps only key='value' parts whose key is letters only. "StreamTitle='A -
    * B';StreamUrl='';" gives StreamTitle "A - B" and StreamUrl "".
    */
   private static Map parseMetadata(String metaString) {
      HashMap metaData = new HashMap();
      // split drops trailing empty strings, so the final ';' adds no part.
      String[] metaParts = metaString.split(";");
      // Anchored at both ends, so a part with anything before the key, such as a leading space, is
      // skipped.
      Pattern p = Pattern.compile("^([a-zA-Z]+)=\\\'(.*)\\\'$");

      for(int i = 0; i < metaParts.length; ++i) {
         Matcher m = p.matcher(metaParts[i]);
         if(m.find()) {
            // A later duplicate key overwrites the earlier one.
            metaData.put(m.group(1), m.group(2));
         }
      }

      return metaData;
   }

   /**
    * After this, onPostExecute reports nothing.
    */
   public final void detachCallback() {
      this.callback = null;
   }

   public final String getUrl() {
      // Empty until the task has started and after cancellation.
      return this.url != null?this.url:"";
   }

   @Override
   protected final Object doInBackground(Object[] urls) {
      return this.fetchStreamInfo((String[])urls);
   }

   @Override
   protected final void onCancelled() {
      // AsyncTask calls this on the main thread instead of onPostExecute, so the result is never
      // reported.
      this.callback = null;
      this.url = "";
      this.metadataTime = 0L;
   }

   @Override
   protected final void onPostExecute(Object result) {
      MetadataResult metadataResult = (MetadataResult)result;
      // A null result is reported as two empty strings.
      if(!this.isCancelled() && this.callback != null) {
         if(metadataResult != null) {
            this.callback.onMetadata(metadataResult.title, metadataResult.name);
         } else {
            this.callback.onMetadata("", "");
         }
      }

   }
}
