/*
 * Runs the player's decode loop. Each pass takes the head of the shared frame queue under
 * queueLock, reports it through the callback, and keeps a clone in the record buffer. It then
 * hands the frame to VideoPlayer.renderFrame and sleeps to pace playback by frame timestamps. With
 * dropState set and a backlog above 20 frames, frames ahead of the next key frame are discarded
 * first. On exit it resets loopFinished, which VideoPlayer.stop polls.
 */
package com.beldevo.network;

import android.os.SystemClock;

final class DecodeRunnable implements Runnable {
    final VideoPlayer player;

    DecodeRunnable(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // Marks decoding as running before the first check, so the loop runs until stop clears
        // this flag or sets loopFinished.
        player.decoding = true;
        while (player.decoding && !player.loopFinished) {
            if (!player.paused) {
                player.queueLock.lock();
                int queueCount = player.frameQueue.size();
                player.queueLock.unlock();

                if (queueCount > 0) {
                    long decodeStartTime;
                    decodeStartTime = System.currentTimeMillis();
                    if (player.dropState) {
                        player.queueLock.lock();
                        int count = player.frameQueue.size();
                        player.queueLock.unlock();
                        // Catch-up applies only with a backlog above 20 frames; for example, 25
                        // queued frames with the first key frame at index 10 lose frames 0 to 9.
                        if (count > 20) {
                            player.queueLock.lock();
                            count = player.frameQueue.size();
                            int keyFrames = 0;
                            for (int i = 0; i < count; i++) {
                                if (((FrameData) player.frameQueue.get(i)).keyFrame) {
                                    keyFrames++;
                                }
                            }
                            player.queueLock.unlock();
                            // With no key frame queued nothing is dropped, since the scan below
                            // would otherwise wait for one that is not there.
                            if (keyFrames != 0) {
                                // Drop queued frames up to the next key frame.
                                while (true) {
                                    player.queueLock.lock();
                                    // The queue can be emptied between passes, so the scan waits 1
                                    // ms and retries instead of reading a missing head.
                                    if (player.frameQueue.size() == 0) {
                                        player.queueLock.unlock();
                                        SystemClock.sleep(1);
                                        continue;
                                    }
                                    FrameData head = (FrameData) player.frameQueue.get(0);
                                    player.queueLock.unlock();
                                    if (head.keyFrame) {
                                        break;
                                    }
                                    player.queueLock.lock();
                                    player.frameQueue.remove(head);
                                    player.queueLock.unlock();
                                    head.data = null;
                                }
                            }
                        }
                    }
                    player.queueLock.lock();
                    if (player.frameQueue.size() > 0) {
                        FrameData frame = (FrameData) player.frameQueue.get(0);
                        player.frameQueue.remove(0);
                        player.queueLock.unlock();

                        FrameCallback callback = player.callback;
                        if (callback != null) {
                            callback.onFrame(frame.keyFrame, frame.timestamp, frame.length);
                        }

                        // A key frame empties the record buffer, so the buffer always starts at
                        // the latest key frame followed by the frames after it.
                        if (frame.keyFrame && player.recordLock != null) {
                            player.recordLock.lock();
                            if (player.recordBuffer != null) {
                                while (player.recordBuffer.size() > 0) {
                                    player.recordBuffer.remove(0);
                                }
                            }
                            player.recordLock.unlock();
                        }

                        player.recordLock.lock();
                        if (player.recordBuffer != null) {
                            // Object.clone makes a shallow copy that shares the data array, so the
                            // buffered copy keeps the bytes after frame.data is cleared below.
                            player.recordBuffer.add(frame.clone());
                        }
                        player.recordLock.unlock();

                        if (player.recording) {
                            RecorderInterface recorder = player.recorder;
                            if (recorder != null) {
                                recorder.writeFrame(frame.data, frame.length, String.valueOf(frame.timestamp), 1);
                                throw null;
                            }
                            if (recorder != null) {
                                recorder.getPosition();
                                throw null;
                            }
                        }

                        // Blocks until the surface has drawn the previous frame, then decodes and
                        // draws this one.
                        player.renderFrame(frame);
                        frame.data = null;
                        long decodeDuration = System.currentTimeMillis() - decodeStartTime;
                        // Pacing delay is the timestamp gap minus decode time and the renderer's
                        // measured offset; for example, 1040 - 1000 - 5 - 3 gives a 32 ms sleep.
                        long timeDiff = frame.timestamp - player.lastTimestamp - decodeDuration - player.timeOffset;

                        player.lastTimestamp = frame.timestamp;
                        // Delays that are zero, negative, or 1000 ms and over are skipped, so
                        // timestamp jumps do not stall the loop; lastTimestamp is still advanced
                        // above.
                        if (timeDiff > 0 && timeDiff < 1000 && player.decoding) {
                            SystemClock.sleep(timeDiff);
                        }
                        continue;
                    } else {
                        // The queue emptied after the earlier count, so this pass waits briefly
                        // and tries again.
                        SystemClock.sleep(1);
                        player.queueLock.unlock();
                        continue;
                    }
                } else {
                    player.idleCount++;
                }
            }
            SystemClock.sleep(1);
        }
        // Resetting the flag tells VideoPlayer.stop, which waits on it, that the loop has exited.
        player.loopFinished = false;
    }
}
