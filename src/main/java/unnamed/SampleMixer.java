/*
 * Mixes a list of sample sources into an int buffer and runs scheduled Job events at exact sample
 * positions. fill and skip split each request at the next event's due time. Sources are mixed or
 * advanced up to that point, and the event's process result then either reschedules it after a
 * delay or retires it. Event times count from a point that pendingOffset has since moved past, and
 * flushOffset rebases them. fill, skip, addSource and discardSource all synchronize on the mixer.
 */
package unnamed;

final class SampleMixer extends SampleSource {
    CacheBase pendingSources = DoublyLinkedList.initList(new Cursor2(-20));
    CacheBase activeEvents = DoublyLinkedList.initList(new Cursor2(-20));
    /**
     * Samples consumed since the last flushOffset; event times are still measured from before
     * these samples.
     */
    int pendingOffset;
    /**
     * Due time of the first event, or −1 when no events remain.
     */
    int nextEventTime = -1;

    // Keeps the event list sorted by the time each event is due.
    final void insertEvent(AbstractTask start, Job event) {
        // Walks forward past events due at the same time or earlier, so events with equal times
        // keep their insertion order. The walk stops at the sentinel.
        AbstractTask cursor = start;
        for (; cursor != ((EntityHolder) this.activeEvents).sentinel && ((Job) cursor).pending <= event.pending; cursor = cursor.next) {
        }
        DoublyLinkedList.insertAfter(event, cursor);
        // Rereads the head, because the new event may now be the earliest.
        this.nextEventTime = ((Job) ((AbstractTask) ((EntityHolder) this.activeEvents).sentinel).next).pending;
    }

    @Override
    final int remaining() {
        return 0;
    }

    @Override
    final SampleSource nextSource() {
        return (SampleSource) DoublyLinkedList.previousFromCursor(this.pendingSources);
    }

    final synchronized void discardSource(SampleSource source) {
        source.unlink();
    }

    // Mixes up to the next due event, runs it, and continues until the buffer is filled.
    @Override
    final synchronized void fill(int[] buffer, int offset, int length) {
        do {
            if (this.nextEventTime < 0) {
                this.mixSources(buffer, offset, length);
                return;
            }

            // The test is strict, so a request that ends exactly at the due time still runs the
            // event. With pendingOffset 100, length 50 and due time 150, chunk is 50, the event
            // runs, length becomes 0 and the loop ends.
            if (this.pendingOffset + length < this.nextEventTime) {
                this.pendingOffset += length;
                this.mixSources(buffer, offset, length);
                return;
            }

            // chunk can be 0 when an event is due at once; then nothing is mixed before the event
            // runs.
            int chunk = this.nextEventTime - this.pendingOffset;
            this.mixSources(buffer, offset, chunk);
            offset += chunk;
            length -= chunk;
            this.pendingOffset += chunk;
            // Rebasing first makes the due time 0, so the delay returned by the event counts from
            // this exact sample.
            this.flushOffset();
            Job event = (Job) DoublyLinkedList.takeLastNode(this.activeEvents);

            int delay;
            synchronized (event) {
                delay = event.process(this);
                // A negative delay retires the event; any other value reschedules it that many
                // samples ahead.
                if (delay < 0) {
                    event.pending = 0;
                    this.retireEvent(event);
                } else {
                    event.pending = delay;
                    this.insertEvent(event.next, event);
                }
            }
        } while (length != 0);

    }

    /**
     * Unlinks and runs the event, then takes the next due time from the new head, or −1 if the
     * list is now empty.
     */
    private final void retireEvent(Job event) {
        event.unlink();
        event.run();
        AbstractTask first = ((AbstractTask) ((EntityHolder) this.activeEvents).sentinel).next;
        if (first == ((EntityHolder) this.activeEvents).sentinel) {
            this.nextEventTime = -1;
        } else {
            this.nextEventTime = ((Job) first).pending;
        }

    }

    /**
     * Advances every source by length without mixing, so skipped time stays in step with mixed
     * time.
     */
    private final void tickSources(int length) {
        for (SampleSource source = (SampleSource) DoublyLinkedList.takeLastNode(this.pendingSources); source != null; source = (SampleSource) DoublyLinkedList.previousFromCursor(this.pendingSources)) {
            source.skip(length);
        }

    }

    final synchronized void addSource(SampleSource source) {
        DoublyLinkedList.addLast(this.pendingSources, source);
    }

    @Override
    final synchronized void skip(int length) {
        do {
            if (this.nextEventTime < 0) {
                this.tickSources(length);
                return;
            }

            if (this.pendingOffset + length < this.nextEventTime) {
                this.pendingOffset += length;
                this.tickSources(length);
                return;
            }

            // Mirrors fill step for step, but advances sources instead of mixing them.
            int chunk = this.nextEventTime - this.pendingOffset;
            this.tickSources(chunk);
            length -= chunk;
            this.pendingOffset += chunk;
            this.flushOffset();
            Job event = (Job) DoublyLinkedList.takeLastNode(this.activeEvents);

            int delay;
            synchronized (event) {
                delay = event.process(this);
                if (delay < 0) {
                    event.pending = 0;
                    this.retireEvent(event);
                } else {
                    event.pending = delay;
                    this.insertEvent(event.next, event);
                }
            }
        } while (length != 0);

    }

    /**
     * Subtracts the consumed offset from every event and from the next due time. For example, an
     * event due at 300 with an offset of 120 becomes due at 180.
     */
    final void flushOffset() {
        if (this.pendingOffset > 0) {
            for (Job event = (Job) DoublyLinkedList.takeLastNode(this.activeEvents); event != null; event = (Job) DoublyLinkedList.previousFromCursor(this.activeEvents)) {
                event.pending -= this.pendingOffset;
            }

            this.nextEventTime -= this.pendingOffset;
            this.pendingOffset = 0;
        }

    }

    public SampleMixer() {
        this.pendingOffset = 0;
    }

    /**
     * Each source mixes into the same buffer range in turn.
     */
    final void mixSources(int[] buffer, int offset, int length) {
        for (SampleSource source = (SampleSource) DoublyLinkedList.takeLastNode(this.pendingSources); source != null; source = (SampleSource) DoublyLinkedList.previousFromCursor(this.pendingSources)) {
            source.mix(buffer, offset, length);
        }

    }

    @Override
    final SampleSource firstSource() {
        return (SampleSource) DoublyLinkedList.takeLastNode(this.pendingSources);
    }
}
