/*
 * Decodes messages arriving on a WebRTC data channel and dispatches them to registered callbacks.
 * onMessage copies the buffer into bytes and reads them as UTF-8 JSON into a
 * GetClipboardResponseMessage. It then looks up a handler in controller.callbackRegistry.handlers
 * by the message type and passes it the text, while state changes are only logged.
 */
package audio;

import android.util.Log;

import com.dalviza.cstreamingsdk.control.GetClipboardResponseMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.webrtc.DataChannel;

// DataChannel 事件處理
    public final class DataChannelObserver implements DataChannel.Observer {
        public final PeerConnectionController controller;

        public DataChannelObserver(PeerConnectionController controller) {
            this.controller = controller;
        }

        @Override
        public void onBufferedAmountChange(long previousAmount) {
            // 這個函式會在 DataChannel 內部的緩衝區大小發生變化時被呼叫
            // 通常用來做流量控制
            // 如果需要知道有多少資料還在等待發送到對端，可以在這裡取得目前 DataChannel 內部尚未送出的位元組數。
            // 當緩衝區大小發生變化時，例如資料已經成功送出一部分，或是使用者又加入了新的資料進來，會呼叫這個函式。
        }

        @Override
        public void onStateChange() {
            Log.d("CPC", "dataChannel onStateChange:" + controller.dataChannel.state());
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            ByteBuffer data = buffer.data;

            try {
                // 將 ByteBuffer 轉換為位元組陣列
                byte[] byteArray = new byte[data.remaining()];
                // get moves the buffer's position up to its limit, so the bytes are consumed here;
                // the array was sized from remaining() to hold exactly what is left.
                data.get(byteArray);  // 從 ByteBuffer 複製資料到 byte 陣列

                // 解析訊息內容
                String json = new String(byteArray, StandardCharsets.UTF_8);
                Log.d("CPC", "Receive message from datachannel===========" + json);
                Gson gson = new Gson();
                GetClipboardResponseMessage resp = gson.fromJson(json, GetClipboardResponseMessage.class);
                // The handler found under the type is cast to ControlResponseCallback; when the
                // lookup yields null, the message is dropped without notice.
                ControlResponseCallback cb = (ControlResponseCallback) controller.callbackRegistry.handlers.get(resp.getType());
                if (cb != null) {
                    cb.onResponse(resp.getText());
                }
            } catch (JsonSyntaxException e) {
                // Only malformed JSON is caught here; it is logged at debug level and the message
                // is ignored.
                Log.d("CPC", "DataChannel onMessage error:", e);
            }

        }
    }
