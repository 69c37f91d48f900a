/*
 * Holds up to three transports plus an optional heartbeat, keyed either by a name or by a numeric
 * id, and tears them all down together. The two constructors differ only in which key they fill.
 * The getters hand out the stored transports, setHandle attaches the heartbeat after construction,
 * and destroy releases everything. After destroy every getter returns null, so callers must not
 * keep using channels obtained from this set.
 */
package com.renlalio.comm.data;

import java.util.Arrays;

import unnamed.Heartbeat;
import unnamed.Transport;

//
// This class groups three communication channels, identified either
// by name or by id.
//
public class ChannelSet
    {

        // 1 when identified by name, 0 when identified by id
        private int mode = 1;

        /**
         * Only one key is filled: name stays null for an id-keyed set, and id stays -1 for a
         * name-keyed set.
         */
        private String name = null;
        private int id = -1;

        /**
         * Transports are stored as given; a null one is accepted and skipped by destroy.
         */
        private Transport firstChannel = null;
        private Transport secondChannel = null;
        private Transport thirdChannel = null;

        /**
         * Set only through setHandle, so it stays null until a caller attaches one.
         */
        private Heartbeat handle = null;

        //------------------------------------------------------------------
        //
        // This is the constructor for a set of channels identified by
        // name.
        //
        //------------------------------------------------------------------
        public ChannelSet(String name, Transport busA, Transport busB, Transport busC)
        {
            this.mode = 1;

            this.name = name;
            this.firstChannel = busA;
            this.secondChannel = busB;
            this.thirdChannel = busC;
        }

        //------------------------------------------------------------------
        //
        // This is the constructor for a set of channels identified by
        // id.
        //
        //------------------------------------------------------------------
        public ChannelSet(int i, Transport busA, Transport busB, Transport busC)
        {
            this.mode = 0;

            this.id = i;
            this.firstChannel = busA;
            this.secondChannel = busB;
            this.thirdChannel = busC;
        }

        //------------------------------------------------------------------
        //
        // Getters.
        //
        //------------------------------------------------------------------
        public Transport getFirstChannel()
        {
            return this.firstChannel;
        }

        public Transport getSecondChannel()
        {
            return this.secondChannel;
        }

        public Transport getThirdChannel()
        {
            return this.thirdChannel;
        }

        //------------------------------------------------------------------
        //
        // Heartbeat getter and setter.
        //
        //------------------------------------------------------------------
        public Heartbeat getHandle()
        {
            return this.handle;
        }

        public void setHandle(Heartbeat value)
        {
            this.handle = value;
        }

        //------------------------------------------------------------------
        //
        // This method closes the channel set.
        //
        //------------------------------------------------------------------
        public void destroy()
        {
            // The heartbeat is stopped before any transport is closed; a set without a heartbeat
            // goes straight to closing its channels.
            if (this.handle != null)
            {
                this.handle.stop();
            }

            // Arrays.asList accepts null elements, so a missing channel fails the null check below
            // instead of breaking the loop.
            for (Transport channel : Arrays.asList(this.firstChannel,
                this.secondChannel, this.thirdChannel))
            {
                if (channel != null)
                {
                    channel.close();
                }
            }

            // Clearing the fields makes a second destroy call a no-op, because the heartbeat and
            // every channel then read as null and are skipped.
            this.firstChannel = null;
            this.secondChannel = null;
            this.thirdChannel = null;

            this.handle = null;
        }

    }
